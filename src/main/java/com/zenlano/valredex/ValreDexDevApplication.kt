/*
 * Sets the Batch plugin's API key and initial do-not-disturb state at process start, then runs its
 * setup with that configuration.
 */
package com.zenlano.valredex

import android.app.Application

import com.batch.batch_flutter.BatchFlutterPlugin

class ValreDexDevApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        BatchFlutterPlugin.getConfiguration(this)
            .setAPIKey("YOUR_BATCH_API_KEY")
            .setInitialDoNotDisturbState(true)
        BatchFlutterPlugin.setup(this)
    }
}

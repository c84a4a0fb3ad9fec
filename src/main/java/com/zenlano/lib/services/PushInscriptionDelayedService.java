/*
 * Runs queued intents on a background worker one at a time. Each intent is expected to carry a tag
 * extra, and the service deletes the matching push-inscription entry from the app's private
 * preferences. Intents without the tag, and entries that are missing or stored as true, are left
 * alone.
 */
package com.zenlano.lib.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class PushInscriptionDelayedService extends IntentService {

    public static final String TAG = PushInscriptionDelayedService.class.getSimpleName();
    public static final String BATCH_TAG = "batch_tag";

    public PushInscriptionDelayedService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String batchTag = intent.getStringExtra(BATCH_TAG);

        if (batchTag != null) {
            Log.i(TAG, "Remove tag " + batchTag + " from preferences");
            // The preference file name and the push_inscription_ prefix must match whatever code
            // writes these entries, or nothing will ever be found.
            SharedPreferences sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE);

            // Only drop an inscription that is stored but not confirmed
            if (sharedPreferences.contains("push_inscription_" + batchTag) && sharedPreferences.getBoolean("push_inscription_" + batchTag, false) == false) {
                // apply() changes the in-memory preferences at once and writes to disk
                // asynchronously.
                sharedPreferences.edit().remove("push_inscription_" + batchTag).apply();
            }
        }
    }
}

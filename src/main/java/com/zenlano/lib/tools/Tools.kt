/*
 * Top-level helpers for device identity and setup. They check which launcher apps are installed,
 * including browsers listed in remote config for Apple sign-in. They store a Firebase installation
 * ID as the UUID and the advertising ID as the device id through SharedPrefManager, falling back
 * to random UUIDs. Both ID lookups are asynchronous: one uses a Firebase task listener, the other
 * a Guava future callback on its own single-thread executor. A snackbar action opens the system
 * add-account screen.
 */
package com.zenlano.lib.tools

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.ads.identifier.AdvertisingIdClient
import androidx.ads.identifier.AdvertisingIdInfo
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.firebase.installations.FirebaseInstallations
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.managers.firebase.FirebaseRC
import java.util.UUID
import java.util.concurrent.Executors

/**
 *  Verify if user has a supported apple sign in "browser" app installed
 * @return true if found
 */
fun isAppleSignInBrowserInstalled(context: Context) = FirebaseRC.externalConfig.appleSignInBrowsers().any { packageName ->
    isPackageIsInstalled(context, packageName)
}.let { isInstalled ->
    if (isInstalled) {
        // The let passes the any() result through unchanged.
        return@let true
    }
    return@let false
}

/**
 * Verify if user has a target app installed
 * @return true if found
 */
fun isPackageIsInstalled(context: Context, packageName: String) = Intent(Intent.ACTION_MAIN, null).run {
    // Only launcher activities are queried, and matching uses contains, so "a.b" also matches an
    // installed "a.b.c".
    addCategory(Intent.CATEGORY_LAUNCHER)
    context.packageManager.queryIntentActivities(this, 0).any { resolveInfo ->
        resolveInfo.activityInfo.packageName?.contains(packageName) ?: false
    }
}


fun createUUIDIfNeeded() {
    if (SharedPrefManager.getUUID() == null) {
        // The UUID is stored later, when the task completes, not within this call.
        FirebaseInstallations.getInstance().id.addOnCompleteListener(::createUUIDIfNeededComplete)
    }
}

private fun createUUIDIfNeededComplete(task: Task<String>?) {
    // A success with a null result stores nothing; a failure stores a random UUID with the current
    // millis appended directly after it.
    if (task?.isSuccessful == true) {
        task.result?.let { firebaseInstallationId ->
            SharedPrefManager.setUUID(firebaseInstallationId)
        }
    } else {
        /*
          Error while getting Installation ID from Firebase | generate Random UUID
         */
        SharedPrefManager.setUUID(UUID.randomUUID().toString() + System.currentTimeMillis())
    }
}


fun determineAdvertisingInfo() {

    // Uses the application context from App.mInstance, so callers need no context of their own.
    val isAdvProviderAvailable = AdvertisingIdClient.isAdvertisingIdProviderAvailable(App.mInstance.applicationContext)

    if (isAdvProviderAvailable) {

        val advIdInfoListenableFuture = AdvertisingIdClient.getAdvertisingIdInfo(App.mInstance.applicationContext)
        // This executor runs the callback, and each branch shuts it down so its thread does not
        // outlive the one lookup.
        val executor = Executors.newSingleThreadExecutor()

        Futures.addCallback(
            advIdInfoListenableFuture,
            object : FutureCallback<AdvertisingIdInfo> {
                override fun onSuccess(adInfo: AdvertisingIdInfo?) {
                    executor.shutdown()

                    // A null result is handled like a failure: a random device id is stored and no
                    // opt-out flag is saved.
                    if (adInfo == null) {
                        SharedPrefManager.setDeviceId(UUID.randomUUID().toString())
                    } else {
                        // The opt-out flag is stored before the device id.
                        SharedPrefManager.saveIsOptedOutValue(adInfo.isLimitAdTrackingEnabled)
                        SharedPrefManager.setDeviceId(adInfo.id)
                    }
                }

                override fun onFailure(t: Throwable) {
                    executor.shutdown()
                    SharedPrefManager.setDeviceId(UUID.randomUUID().toString())
                }
            }, executor
        )

    }
    else {
        // Without a provider, the random id is stored at once, on the calling thread.
        SharedPrefManager.setDeviceId(UUID.randomUUID().toString())
    }
}

fun displayNoGoogleAccountSnackBar(view: View) {

    Snackbar.make(view, R.string.error_no_google_account, Snackbar.LENGTH_LONG)
        .setAction(R.string.see) {
            // NEW_TASK lets startActivity work even when the view's context is not an Activity.
            val intent = Intent(Settings.ACTION_ADD_ACCOUNT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            view.context.startActivity(intent)
        }.show()
}

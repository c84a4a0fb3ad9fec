package com.zenlano.lib.managers.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zenlano.lib.managers.DidomiManager

object CrashlyticsManager {

    private const val UNKNOWN = "unknown_error"

    /**
     * Sets a custom key and value that are associated with subsequent fatal and non-fatal
     * exceptions. Note that existing values of key can be replaced by subsequently setting a different value.
     *
     * @param key Name of the key
     * @param value String value of the custom key
     */
    fun setString(key: String?, value: String?) {
        // Checked before every call; without consent, data is dropped, not queued.
        if (!isAllowed()) return
        // Null key or value becomes "unknown_error", so all null keys share one slot and overwrite
        // each other.
        FirebaseCrashlytics.getInstance().setCustomKey(key ?: UNKNOWN, value ?: UNKNOWN)
    }

    /**
     * You can also record non-fatal exceptions using FirebaseCrashlytics.recordException(Throwable)
     *
     * @param throwable The exception
     */
    fun logException(throwable: Throwable) {
        if (!isAllowed()) return
        // Non-fatal only; nothing is recorded without consent.
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    /**
     * Logs a message that gets bundled into the exception report in the Firebase console
     *
     * @param message What do you want it to say.
     */
    fun log(message: String) {
        if (!isAllowed()) return
        FirebaseCrashlytics.getInstance().log(message)
    }

    /**
     * Consent is read on each call, so a change of choice applies to the next report.
     */
    private fun isAllowed(): Boolean {
        // firebase setup
        val vendorId = "c:firebase-Rqq89Awz"
        return DidomiManager.isVendorAcceptedByUser(vendorId)
    }
}

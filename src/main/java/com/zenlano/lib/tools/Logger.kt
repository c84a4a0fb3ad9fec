package com.zenlano.lib.tools

import com.zenlano.lib.managers.firebase.CrashlyticsManager

/**
 * @function: logNonFatalException: log the exception in Crashlytics.
 */
fun logNonFatalException(exception: Exception) =
    CrashlyticsManager.logException(exception)


/**
 * @function: logNonFatalException: log the exception in Crashlytics.
 */
fun logNonFatalException(message: String) {
    // Wrapping the message in an Exception lets Crashlytics record it as a non-fatal. The stack
    // trace points here.
    val exception = Exception(message)
    logNonFatalException(exception)
}

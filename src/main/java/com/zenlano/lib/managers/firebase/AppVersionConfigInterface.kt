package com.zenlano.lib.managers.firebase

interface AppVersionConfigInterface {
    val isAppAlertUpdateActived: Boolean
    val isAppAlertUpdateRecursive: Boolean
    /**
     * Returned as Long, so versions compare numerically rather than as text.
     */
    fun currentGooglePlayVersion(): Long
    fun currentGooglePlayVersionMinimumSystemVersionSupported(): Long
}

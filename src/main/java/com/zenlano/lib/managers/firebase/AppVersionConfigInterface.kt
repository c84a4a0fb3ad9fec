/*
 * Contract for the update alert: whether it is on, whether it repeats, and the store version
 * numbers as Long.
 */
package com.zenlano.lib.managers.firebase

interface AppVersionConfigInterface {
    fun isAppAlertUpdateActived(): Boolean
    fun isAppAlertUpdateRecursive(): Boolean
    fun currentGooglePlayVersion(): Long
    fun currentGooglePlayVersionMinimumSystemVersionSupported(): Long
}

/*
 * Base class for feature configs: overridable default DisplayForStatus values, plus helpers that
 * pick a mobile or tablet key string from DeviceManager at each call.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

open class BaseFeatureConfig {
    /**
     * The two defaults pass the same two Booleans, in swapped order.
     */
    open val displayForStatusNonPremium = DisplayForStatus(false, true)
    open val displayForStatusPremium = DisplayForStatus(true, false)

    /**
     * "mobileKey".key("tabletKey"): the same choice, written on the mobile key.
     */
    @JvmName("keyOnMobile")
    fun String.key(tablet: String): String = key(this, tablet)

    fun key(mobile: String, tablet: String): String {
        return if (DeviceManager.isTablet()) return tablet else mobile
    }
    /**
     * A phone gets mobile with no orientation check; a tablet in landscape gets tabletLand, and a
     * tablet in portrait gets tabletPort.
     */
    fun key(mobile: String, tabletPort: String, tabletLand: String): String {
        var value = mobile
        if (DeviceManager.isTablet()) {
            value = if (DeviceManager.isLandscape()) tabletLand else tabletPort
        }
        return value
    }
}

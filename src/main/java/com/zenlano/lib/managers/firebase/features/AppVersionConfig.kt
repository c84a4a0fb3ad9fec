/*
 * Exposes update-popup switches and two version numbers from remote config, each falling back to
 * its default when the value manager returns null; both popup flags default to false.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.AppVersionConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

/**
 * Implementation of [AppVersionConfigInterface] providing default values
 * and remote config support.
 */
class AppVersionConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), AppVersionConfigInterface {

    override fun isAppAlertUpdateRecursive(): Boolean = rc.firebaseValueManager.boolValue("and_update_popup_recurrence") ?: false
    override fun isAppAlertUpdateActived(): Boolean = rc.firebaseValueManager.boolValue("and_update_popup_activated") ?: false
    override fun currentGooglePlayVersionMinimumSystemVersionSupported(): Long = rc.firebaseValueManager.longValue("and_version_min_api") ?: 21L
    /**
     * Read as a Long through longValue, and the default is used as written when no remote value
     * comes back.
     */
    override fun currentGooglePlayVersion(): Long = rc.firebaseValueManager.longValue("and_version") ?: 907000L
}

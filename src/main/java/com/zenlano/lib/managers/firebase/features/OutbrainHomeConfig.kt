/*
 * Reads the Outbrain home settings from remote config: a global on/off switch and the subscription
 * status for which the home widget displays.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.OutbrainHomeConfigInterface
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

class OutbrainHomeConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), OutbrainHomeConfigInterface {

    /**
     * An absent key means enabled, so Outbrain stays on unless config sets it false.
     */
    override fun isOutbrainEnabled(): Boolean =
            rc.firebaseValueManager.boolValue("and_outbrain_enabled") ?: true


    override fun isOutbrainHomeNeedDisplay(): DisplayForStatus {
        // A null result falls back to displayForStatusNonPremium.
        return rc.firebaseValueManager.displayForStatusValue(
                key("and_mob_display_outbrain_home", "and_tab_display_outbrain_home")
        ) ?: displayForStatusNonPremium
    }

}

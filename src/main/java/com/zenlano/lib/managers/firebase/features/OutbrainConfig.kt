/*
 * Gives an Outbrain on/off flag, which is true when the lookup returns null. It also gives a
 * display rule looked up through key() with mob and tab names, which falls back to
 * displayForStatusNonPremium.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.OutbrainConfigInterface

class OutbrainConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), OutbrainConfigInterface {

    override fun isOutbrainEnabled() = rc.firebaseValueManager.boolValue("and_outbrain_enabled") ?: true

    override fun isOutbrainNeedDisplay() = rc.firebaseValueManager.displayForStatusValue(
        key("and_mob_display_outbrain", "and_tab_display_outbrain")
    ) ?: displayForStatusNonPremium

}

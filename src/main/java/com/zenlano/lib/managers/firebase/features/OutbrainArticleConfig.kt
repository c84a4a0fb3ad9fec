/*
 * Decides for which subscription status the Outbrain article widget shows, reading the remote
 * config key that key() picks from two names.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.OutbrainArticleConfigInterface
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

class OutbrainArticleConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), OutbrainArticleConfigInterface {

    override fun isOutbrainArticleNeedDisplay(): DisplayForStatus {
        // A null result falls back to displayForStatusNonPremium from the base class.
        return rc.firebaseValueManager.displayForStatusValue(
                key("and_mob_display_outbrain", "and_tab_display_outbrain")
        ) ?: displayForStatusNonPremium
    }
}

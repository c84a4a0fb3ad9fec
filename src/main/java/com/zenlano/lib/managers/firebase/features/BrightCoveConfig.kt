/*
 * Supplies the Brightcove player pair through rc's firebaseValueManager, reading the key
 * and_brightcove_players on each call and falling back to a BrightcovePlayer built once per
 * instance when the lookup returns null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.BrightCoveConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.objects.BrightcovePlayer

class BrightCoveConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), BrightCoveConfigInterface {

    private val brightcoveDefault = BrightcovePlayer("YOUR_BRIGHTCOVE_PLAYER_ID_1", "YOUR_BRIGHTCOVE_PLAYER_ID_2")

    override fun brightCovePlayerRules(): BrightcovePlayer {
        return rc.firebaseValueManager.brightcoveValue("and_brightcove_players") ?: brightcoveDefault
    }
}

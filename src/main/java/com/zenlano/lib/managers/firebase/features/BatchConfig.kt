/*
 * Exposes one in-app message switch whose key comes from key on the and_mob_ name with the
 * and_tab_ name; it defaults to true when no value returns.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.BatchConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

class BatchConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), BatchConfigInterface {

    override fun batchMessageActivated(): Boolean = rc.firebaseValueManager.boolValue("and_mob_display_batch_inapp".key("and_tab_display_batch_inapp")) ?: true
}

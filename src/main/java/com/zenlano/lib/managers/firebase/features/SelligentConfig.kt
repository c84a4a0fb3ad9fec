/*
 * Reads the Selligent enabled flag from remote config, treating a missing value as enabled.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.SelligentConfigInterface

class SelligentConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), SelligentConfigInterface {

    /**
     * A null from boolValue falls back to true.
     */
    override fun isSelligentEnabled(): Boolean =
        rc.firebaseValueManager.boolValue("and_selligent_enabled") ?: true

}

/*
 * Supplies the push inscription settings from remote config, so callers always get an object.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.PushInscriptionConfigInterface
import com.zenlano.lib.managers.firebase.objects.PushInscription

class PushInscriptionConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), PushInscriptionConfigInterface {

    /**
     * When the value manager returns null, a default-constructed PushInscription is returned, so
     * callers never receive null.
     */
    override fun pushInscriptions(): PushInscription =
        rc.firebaseValueManager.pushInscriptionValue("and_push_inscription") ?: PushInscription()

}

/*
 * Returns the push inscription settings object, which may be null.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.PushInscription

interface PushInscriptionConfigInterface {
    fun pushInscriptions(): PushInscription?
}

/*
 * Contract that returns the Brightcove player rules as a single BrightcovePlayer.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.BrightcovePlayer

interface BrightCoveConfigInterface {
    fun brightCovePlayerRules(): BrightcovePlayer
}

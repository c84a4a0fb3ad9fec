/*
 * Observable playback position; refresh stores the value and always notifies observers, even when
 * it is unchanged.
 */
package com.valredex.xpraudio.pulsar.models

import java.util.Observable

class AudioPositionInformations(
    var currentPosition: Int? = null
) : Observable() {

    internal fun refresh(position: Int?) {
        currentPosition = position
        setChanged()
        notifyObservers(this)
    }
}

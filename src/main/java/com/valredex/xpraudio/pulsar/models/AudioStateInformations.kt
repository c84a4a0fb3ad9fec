/*
 * Observable playback state and error message; each refresh or reset marks the object changed and
 * notifies observers with itself.
 */
package com.valredex.xpraudio.pulsar.models

import com.valredex.xpraudio.pulsar.State
import java.util.Observable

class AudioStateInformations(
    var state: State = State.STOPPED,
    var errorMessage: String? = null
) : Observable() {

    internal fun refresh(state: State, errorMessage: String? = null) {
        this.state = state
        this.errorMessage = errorMessage
        notifyChanged()
    }

    /**
     * Leaves errorMessage as it was; only the state returns to STOPPED.
     */
    internal fun reset() {
        state = State.STOPPED
        notifyChanged()
    }

    private fun notifyChanged() {
        setChanged()
        notifyObservers(this)
    }
}

package com.zenlano.lib.managers.firebase

/**
 * Callers only see a Boolean; where the flag comes from is up to the implementation.
 */
interface BatchConfigInterface {
    /**
     * FLAG to know if we activate the batch's in-app messages
     */
    fun batchMessageActivated(): Boolean
}

/*
 * Times a session between start and end and sends its length in seconds as a timeSpent event
 * through SelligentManager.
 */
package com.zenlano.lib.managers

import java.util.Hashtable

object SessionManager {
    var startTime: Long = 0
    var endTime: Long = 0
    var doNotHandleNextEndSession: Boolean = false

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun end() {
        if (doNotHandleNextEndSession) {
            return
        }

        if (startTime > 0) {
            endTime = System.currentTimeMillis()
            // Milliseconds become whole seconds: 125400 ms gives 125.
            val sessionTime = (endTime - startTime) / 1000
            val keyValuesFinish = Hashtable<String, String?>()
            keyValuesFinish[SelligentManager.timeSpent] = sessionTime.toString()
            SelligentManager.sendEvent(keyValuesFinish)
            startTime = 0
            endTime = 0
        }
    }
}

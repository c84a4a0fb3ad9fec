/*
 * Receives the briefing dialog's button actions and its close notification on detach.
 */
package com.zenlano.lib.fragments

interface BriefingDialogInterface {
    fun onLogin()
    fun onSubscribe()
    fun onClose()
}

/*
 * Contract for account settings: whether a trial is on and how long it lasts, the account and
 * unsubscribe links, a help address and a registration password pattern.
 */
package com.zenlano.lib.managers.firebase

interface AccountConfigInterface {
    fun isTrialEnabled(): Boolean
    fun trialDuration(): Int
    fun allAccountEmailLink(): String
    fun allAccountPaperLink(): String
    fun allAccountPasswordLink(): String
    fun allHelpEmailAddress(): String
    fun regexRegisterPassword(): String

    fun userAccountUnsubscribeLink(): String
}

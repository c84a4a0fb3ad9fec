/*
 * Supplies account links, a help address, registration password rules and trial settings from
 * remote config; each getter reads a fixed key through rc.firebaseValueManager and returns its
 * hard-coded default when the typed lookup gives null, and nothing is stored between calls.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.AccountConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

/**
 * Implementation of [AccountConfigInterface] providing default values
 * and remote config support.
 */
class AccountConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), AccountConfigInterface {

    override fun allAccountEmailLink(): String = rc.firebaseValueManager.stringValue("all_account_email_link") ?: "https://moncompte.newsapp.example/email"
    override fun allAccountPasswordLink(): String = rc.firebaseValueManager.stringValue("all_account_password_link") ?: "https://moncompte.newsapp.example/mdp"
    override fun allAccountPaperLink(): String = rc.firebaseValueManager.stringValue("all_account_paper_link") ?: "https://boutique.newsapp.example/customer/account/login/"
    override fun userAccountUnsubscribeLink(): String = rc.firebaseValueManager.stringValue("and_unsubscribe_link") ?: "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=fr-CA"
    /**
     * The default is JSON text with a regex field and an error_msg field, and \$ escapes Kotlin
     * templating so the pattern ends in a literal dollar sign. The pattern needs a lowercase
     * letter, an uppercase letter and a digit within at least 8 characters: Abcdefg1 passes, but
     * abcdefg1 fails for lack of an uppercase letter.
     */
    override fun regexRegisterPassword(): String = rc.firebaseValueManager.stringValue("and_regex_password_register") ?: "{ \"regex\": \"^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).{8,}\$\", \"error_msg\": \"Votre mot de passe doit contenir au moins 8 caractères dont une majuscule, 1 minuscule et 1 chiffre.\"}"
    override fun allHelpEmailAddress(): String = rc.firebaseValueManager.stringValue("all_help_email") ?: "apps@newsapp.example"
    override fun isTrialEnabled(): Boolean = rc.firebaseValueManager.boolValue("and_trial_enabled") ?: false
    override fun trialDuration(): Int = rc.firebaseValueManager.intValue("and_trial_duration") ?: 30
}

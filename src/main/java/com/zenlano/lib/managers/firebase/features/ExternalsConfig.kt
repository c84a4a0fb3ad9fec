/*
 * Resolves the terms and personal-data links, a contact address and a browser package list, each
 * read from rc's firebaseValueManager by key and replaced by a hard-coded default when the lookup
 * returns null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.ExternalsConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRCInterface

class ExternalsConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), ExternalsConfigInterface {
    /**
     * Fallback for appleSignInBrowsers(): the Android package names of four Chrome channels; the
     * same array instance is returned on every fallback.
     */
    private val appleSignInBrowsers = arrayOf(
        "com.android.chrome",
        "com.chrome.beta",
        "com.chrome.dev",
        "com.chrome.canary"
    )
    
    override fun urlCgu() = rc.firebaseValueManager.stringValue("all_url_CGU") ?: "http://www.news.example/outils/conditions-generales-utilisation.html"
    override fun urlPersonalData() = rc.firebaseValueManager.stringValue("all_url_personal_data") ?: "https://www.news.example/pratique/politique-protection-donnees-personnelles.html"
    override fun contactEmail() = rc.firebaseValueManager.stringValue("all_contact_email") ?: "apps@news.example"
    override fun appleSignInBrowsers() = rc.firebaseValueManager.stringArrayValue("and_apple_sign_in_browsers") ?: appleSignInBrowsers
}

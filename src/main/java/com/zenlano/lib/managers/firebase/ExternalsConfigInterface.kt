/*
 * Supplies the terms and personal-data URLs, the Apple sign-in browser names and a contact email.
 */
package com.zenlano.lib.managers.firebase

interface ExternalsConfigInterface {
    fun urlCgu(): String
    fun urlPersonalData(): String
    fun appleSignInBrowsers(): Array<String>
    fun contactEmail(): String
}

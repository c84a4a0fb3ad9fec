/*
 * Declares the single lookup for the chat news contact email.
 */
package com.zenlano.lib.managers.firebase

interface ChatNewsConfigInterface {
    fun chatNewsEmail(): String
}

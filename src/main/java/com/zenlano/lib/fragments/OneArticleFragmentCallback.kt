/*
 * Declares three callbacks: finishing, returning to a grouping, and opening a URL.
 */
package com.zenlano.lib.fragments

interface OneArticleFragmentCallback {
    fun finish()
    fun goBackToGroupement()
    fun openLink(url: String, groupementId: String?)
}

/*
 * Promo banner data. Every field is nullable and defaults to null.
 */
package com.zenlano.lib.managers.firebase.objects

class BannerHomePromo(
    val assetUrlLight: String? = null,
    val assetUrlDark: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val redirection: String? = null
)

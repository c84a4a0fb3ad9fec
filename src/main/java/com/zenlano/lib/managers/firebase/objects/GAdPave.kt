/*
 * Mutable ad placement settings. Only after_paragraph is nullable, and it defaults to null.
 */
package com.zenlano.lib.managers.firebase.objects

class GAdPave(
        var section: Int = 0,
        var type: String = "",
        var after_article: Int = 0,
        var after_paragraph: Int? = null,
        var adUnitId: String = ""
)

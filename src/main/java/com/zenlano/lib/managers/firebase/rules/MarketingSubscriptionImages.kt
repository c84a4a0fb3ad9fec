/*
 * Mutable holder for six optional image strings, three sizes each for mobile and tablet, compared
 * by value across all six fields.
 */
package com.zenlano.lib.managers.firebase.rules

class MarketingSubscriptionImages {
    var mob_img_1x: String? = null
    var mob_img_2x: String? = null
    var mob_img_3x: String? = null
    var tab_img_1x: String? = null
    var tab_img_2x: String? = null
    var tab_img_3x: String? = null

    override fun equals(other: Any?): Boolean {
        if (other !is MarketingSubscriptionImages) return false
        return mob_img_1x == other.mob_img_1x
                && mob_img_2x == other.mob_img_2x
                && mob_img_3x == other.mob_img_3x
                && tab_img_1x == other.tab_img_1x
                && tab_img_2x == other.tab_img_2x
                && tab_img_3x == other.tab_img_3x
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode() gives 0 for a null field, so an instance with all six
        // fields null hashes to 0; each step multiplies the running value by 31 before adding the
        // next field.
        var result = mob_img_1x.hashCode() ?: 0
        result = 31 * result + (mob_img_2x.hashCode() ?: 0)
        result = 31 * result + (mob_img_3x.hashCode() ?: 0)
        result = 31 * result + (tab_img_1x.hashCode() ?: 0)
        result = 31 * result + (tab_img_2x.hashCode() ?: 0)
        result = 31 * result + (tab_img_3x.hashCode() ?: 0)
        return result
    }
}

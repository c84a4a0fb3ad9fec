/*
 * Holds six nullable image URLs, for mobile and tablet at 1x, 2x and 3x. They are set after
 * construction. Value equality compares all six.
 */
package com.zenlano.lib.managers.firebase.objects

class MarketingSubscriptionImages {
    var mob_img_1x: String? = null
    var mob_img_2x: String? = null
    var mob_img_3x: String? = null
    var tab_img_1x: String? = null
    var tab_img_2x: String? = null
    var tab_img_3x: String? = null
    override fun equals(other: Any?) = (other is MarketingSubscriptionImages) && mob_img_1x == other.mob_img_1x && mob_img_2x == other.mob_img_2x && mob_img_3x == other.mob_img_3x && tab_img_1x == other.tab_img_1x && tab_img_2x == other.tab_img_2x && tab_img_3x == other.tab_img_3x

    /**
     * Each null field contributes 0. An instance with every field null therefore hashes to 0 and
     * equals any other all-null instance.
     */
    override fun hashCode(): Int {
        var result = mob_img_1x?.hashCode() ?: 0
        result = 31 * result + (mob_img_2x?.hashCode() ?: 0)
        result = 31 * result + (mob_img_3x?.hashCode() ?: 0)
        result = 31 * result + (tab_img_1x?.hashCode() ?: 0)
        result = 31 * result + (tab_img_2x?.hashCode() ?: 0)
        result = 31 * result + (tab_img_3x?.hashCode() ?: 0)
        return result
    }

}

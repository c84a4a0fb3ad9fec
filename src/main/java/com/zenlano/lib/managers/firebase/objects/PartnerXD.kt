/*
 * Describes a partner by link, name and three image sizes, with value equality over all five
 * fields.
 */
package com.zenlano.lib.managers.firebase.objects

import androidx.annotation.Keep

@Keep
class PartnerXD() {

    var name: String? = null
    var img_1x: String? = null
    var img_2x: String? = null
    var img_3x: String? = null
    var url: String? = null

    /**
     * Takes the URL first, unlike the property order; any argument may be null.
     */
    constructor(cUrl: String?, cName: String?, cImg_1x: String?, cImg_2x: String?, cImg_3x: String?) : this() {
        this.name = cName
        this.img_1x = cImg_1x
        this.img_2x = cImg_2x
        this.img_3x = cImg_3x
        this.url = cUrl
    }

    override fun equals(other: Any?): Boolean {
        return other is PartnerXD && (name == other.name) && (img_1x == other.img_1x) && (img_2x == other.img_2x) && (img_3x == other.img_3x) && (url == other.url)
    }

    override fun hashCode(): Int {
        // Each null field counts as 0 in the 31-multiplier hash, so instances that are equal under
        // equals hash alike.
        var result = name?.hashCode() ?: 0
        result = 31 * result + (img_1x?.hashCode() ?: 0)
        result = 31 * result + (img_2x?.hashCode() ?: 0)
        result = 31 * result + (img_3x?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }
}

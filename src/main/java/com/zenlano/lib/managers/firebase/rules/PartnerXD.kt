/*
 * Describes a partner entry with a name, three image variants and a url, built empty or from all
 * five values, with value equality.
 */
package com.zenlano.lib.managers.firebase.rules

class PartnerXD() {
    var name: String? = null
    var img_1x: String? = null
    var img_2x: String? = null
    var img_3x: String? = null
    var url: String? = null

    /**
     * The argument order differs from the field order: the url comes first, then the name and the
     * three images.
     */
    constructor(cUrl: String?, cName: String?, cImg_1x: String?, cImg_2x: String?, cImg_3x: String?) : this() {
        name = cName
        img_1x = cImg_1x
        img_2x = cImg_2x
        img_3x = cImg_3x
        url = cUrl
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PartnerXD) return false
        return name == other.name
                && img_1x == other.img_1x
                && img_2x == other.img_2x
                && img_3x == other.img_3x
                && url == other.url
    }

    override fun hashCode(): Int {
        // Uses the same 31-based fold over the five fields that equals compares; a null field
        // contributes 0.
        var result = name.hashCode() ?: 0
        result = 31 * result + (img_1x.hashCode() ?: 0)
        result = 31 * result + (img_2x.hashCode() ?: 0)
        result = 31 * result + (img_3x.hashCode() ?: 0)
        result = 31 * result + (url.hashCode() ?: 0)
        return result
    }
}

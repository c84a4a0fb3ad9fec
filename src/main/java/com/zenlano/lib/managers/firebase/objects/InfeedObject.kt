/*
 * Describes an in-feed item by type, section, position after an article, page and format ids, and
 * an Outbrain id. Gson maps the JSON key "outbrain_id" onto outbrainId.
 */
package com.zenlano.lib.managers.firebase.objects

import com.google.gson.annotations.SerializedName

open class InfeedObject(
        var type: String? = null,
        var section: Int = 0,
        var after_article: Int = 0,
        @SerializedName("outbrain_id") var outbrainId: String = ""
) {

    var page_id: Int = 0
    var format_id: Int = 0

    /**
     * The primary constructor leaves page_id and format_id at 0, so this constructor sets them
     * afterwards. outbrainId keeps its empty default.
     */
    constructor(cType: String?, cPage_id: Int = 0, cFormat_id: Int = 0, cSection: Int, cAfter_article: Int) : this(cType, cSection, cAfter_article) {
        page_id = cPage_id
        format_id = cFormat_id
    }

    /**
     * Builds a new instance from type, section and after_article, then copies page_id and
     * format_id.
     */
    constructor(infeedObjet: InfeedObject) : this(
            infeedObjet.type,
            infeedObjet.section,
            infeedObjet.after_article
    ) {
        page_id = infeedObjet.page_id
        format_id = infeedObjet.format_id
    }

    /**
     * Equality compares all six fields. hashCode combines the same fields, so equal objects hash
     * alike. A null type counts as 0.
     */
    override fun equals(other: Any?) = (other is InfeedObject) && type == other.type && section == other.section && after_article == other.after_article && format_id == other.format_id && page_id == other.page_id && outbrainId == other.outbrainId

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + section
        result = 31 * result + after_article
        result = 31 * result + page_id
        result = 31 * result + format_id
        result = 31 * result + outbrainId.hashCode()
        return result
    }
}

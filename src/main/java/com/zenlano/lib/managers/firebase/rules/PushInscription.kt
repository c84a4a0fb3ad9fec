/*
 * Mutable model of a push signup prompt: on/off flag, text and tags, an optional delay, and a list
 * of rubrics with positions, compared by value.
 */
package com.zenlano.lib.managers.firebase.rules

class PushInscription {
    var active: Boolean = false
    var title: String? = null
    var batch_tag: String? = null
    var appetence: String? = null
    var delay_hours: Int? = null
    /**
     * Starts as an empty list, so it is never null.
     */
    var rubrics: List<RubricPushInscription> = ArrayList()

    override fun equals(other: Any?): Boolean {
        if (other !is PushInscription) return false
        // Rubrics compare through List equality, which calls each element's equals in order.
        return active == other.active
                && title == other.title
                && batch_tag == other.batch_tag
                && appetence == other.appetence
                && delay_hours == other.delay_hours
                && rubrics == other.rubrics
    }

    override fun hashCode(): Int {
        var result = active?.hashCode() ?: 0
        result = 31 * result + (title.hashCode() ?: 0)
        result = 31 * result + (batch_tag.hashCode() ?: 0)
        result = 31 * result + (appetence.hashCode() ?: 0)
        // The delay's own integer value is its hash and null counts as 0, so a delay of 24 adds
        // 24.
        result = 31 * result + (delay_hours ?: 0)
        result = 31 * result + (rubrics.hashCode() ?: 0)
        return result
    }

    class RubricPushInscription {
        var slug: String? = null
        var mobile: PositionPushInscription? = null
    }

    class PositionPushInscription {
        var position: String? = null
    }
}

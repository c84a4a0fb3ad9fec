/*
 * Describes a push subscription option (active flag, title, tag, appetence, delay in hours and
 * rubrics, each with a slug and optional mobile position), and compares and hashes every field.
 */
package com.zenlano.lib.managers.firebase.objects

import androidx.annotation.Keep

@Keep
class PushInscription {

    var active = false
    var title: String? = null
    var batch_tag: String? = null
    var appetence: String? = null
    var delay_hours: Int? = null
    var rubrics: List<RubricPushInscription> = ArrayList()

    override fun equals(other: Any?): Boolean {
        return other is PushInscription && active == other.active &&
                title == other.title &&
                batch_tag == other.batch_tag &&
                appetence == other.appetence &&
                delay_hours == other.delay_hours &&
                rubrics == other.rubrics
    }

    override fun hashCode(): Int {
        var result = active.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (batch_tag?.hashCode() ?: 0)
        result = 31 * result + (appetence?.hashCode() ?: 0)
        // A null delay and a delay of 0 hash alike, though equals tells them apart.
        result = 31 * result + (delay_hours ?: 0)
        result = 31 * result + rubrics.hashCode()
        return result
    }

    @Keep
    class RubricPushInscription {
        var slug: String? = null
        var mobile: PositionPushInscription? = null
    }

    @Keep
    class PositionPushInscription {
        var position: String? = null
    }
}

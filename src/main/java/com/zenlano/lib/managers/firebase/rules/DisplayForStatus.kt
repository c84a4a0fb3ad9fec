/*
 * Two flags for whether something is shown to premium and to non-premium users; Gson reads the
 * second from the "not_premium" key.
 */
package com.zenlano.lib.managers.firebase.rules

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DisplayForStatus(private val premium: Boolean,
                       @SerializedName("not_premium") private val notPremium: Boolean
) {
    fun forPremium() =
            premium

    fun forNotPremium() =
            notPremium

    /**
     * Value equality on both flags, matching hashCode.
     */
    override fun equals(other: Any?) =
            other is DisplayForStatus && this.premium == other.premium && this.notPremium == other.notPremium

    override fun hashCode(): Int {
        var result = premium.hashCode()
        result = 31 * result + notPremium.hashCode()
        return result
    }

}

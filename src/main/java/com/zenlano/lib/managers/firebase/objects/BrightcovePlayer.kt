/*
 * Holds two player values: forPremium returns one for premium users and forNotPremium the other.
 * Equality and hashCode both use the two values.
 */
package com.zenlano.lib.managers.firebase.objects

class BrightcovePlayer (
    private val premium: String,
    private val not_premium: String
) {

    fun forPremium(): String {
        return premium
    }

    fun forNotPremium(): String {
        return not_premium
    }

    override fun equals(other: Any?) = (other is BrightcovePlayer) && premium == other.premium && not_premium == other.not_premium

    override fun hashCode(): Int {
        var result = premium.hashCode()
        result = 31 * result + not_premium.hashCode()
        return result
    }
}

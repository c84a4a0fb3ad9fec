/*
 * Holds one player identifier for premium users and one for others, with value equality over both
 * strings.
 */
package com.zenlano.lib.managers.firebase.rules

class BrightcovePlayer(private val premium: String, private val not_premium: String) {

    fun forPremium(): String {
        return premium
    }

    fun forNotPremium(): String {
        return not_premium
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BrightcovePlayer) return false
        return premium == other.premium
                && not_premium == other.not_premium
    }

    /**
     * Folds both fields, so instances that are equal by equals() get the same hash.
     */
    override fun hashCode(): Int {
        var result = premium.hashCode()
        result = 31 * result + not_premium.hashCode()
        return result
    }
}

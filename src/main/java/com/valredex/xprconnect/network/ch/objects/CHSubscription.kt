/*
 * Describes a subscription and classifies its free-form type string by case-insensitive comparison
 * against the Type enum names.
 */
package com.valredex.xprconnect.network.ch.objects

class CHSubscription {

    enum class Type {
        MOBILE, WEB, PRINT, OTHER
    }

    /**
     * These fields cannot be reassigned after construction; startDate is the one var, and only
     * this class can set it.
     */
    val name: String = ""
    val type: String = ""
    var startDate: String? = null
        private set
    val endDate: String = ""

    val isPremium: Boolean
        get() {
            // PRINT is the only enum value left out, so "print", an empty string or an unknown
            // type yields false.
            return Type.MOBILE.name.equals(this.type, true)
                    || Type.WEB.name.equals(this.type, true)
                    || Type.OTHER.name.equals(this.type, true)
        }

    val isPremiumMobile: Boolean
        get() {
            return Type.MOBILE.name.equals(this.type, true)
        }

    val isWebPremium: Boolean
        get() {
            return Type.WEB.name.equals(this.type, true)
        }

    val isPaper: Boolean
        get() {
            return Type.PRINT.name.equals(this.type, true)
        }

    val isOther: Boolean
        get() {
            return Type.OTHER.name.equals(this.type, true)
        }
}

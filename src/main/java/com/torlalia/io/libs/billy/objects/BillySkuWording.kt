package com.torlalia.io.libs.billy.objects

/**
 * Readable wording of a SKU built by Billy.getWordingForSkuDetail: price and period of the
 * subscription, introductory offer and free trial. A part the SKU does not have stays null.
 */
class BillySkuWording {
    var price: String? = null
    var period: String? = null
    var introductoryPrice: String? = null
    var introductoryPeriod: String? = null
    var trialPeriod: String? = null
}

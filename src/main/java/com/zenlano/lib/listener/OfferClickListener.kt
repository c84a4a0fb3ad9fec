package com.zenlano.lib.listener

/**
 * Implementations receive the Sku id of the offer that was clicked.
 */
interface OfferClickListener {
    /**
     * Overriding classes are asked to expect click action on specific Sku id
     */
    fun onClick(skuId:String)
}

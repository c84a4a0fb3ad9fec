package com.zenlano.lib.adapters.viewholder

/**
 * Single-method callback that is handed an image URL to load.
 */
interface PubPaveInterface {
    fun loadPubPaveImage(imageUrl: String)
}

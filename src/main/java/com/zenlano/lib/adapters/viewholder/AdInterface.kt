/*
 * Receives the partner image URL chosen by AdViewHolder, or null when none exists.
 */
package com.zenlano.lib.adapters.viewholder

interface AdInterface {
    fun loadImageUrl(imageUrl : String?)
}

/*
 * Declares one callback reporting a slider block's id and scroll position.
 */
package com.zenlano.lib.fragments

interface SliderViewHolderScrollInterface {
    fun onSliderScrolled(blockId: Int, position: Int)
}

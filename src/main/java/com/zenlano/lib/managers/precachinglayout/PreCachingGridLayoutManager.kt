package com.zenlano.lib.managers.precachinglayout

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom Recyclerview Grid layout manager class that extends GridLayoutManager and overrides getExtraLayoutSpace to cache extra items
 *
 * How to use?
 * 1. add the class in your codebase
 * 2. add recyclerview in your xml layout that needs caching
 * 3. Then in your activity/fragment onCreate​​() use below call to set the custom layout manager in recyclerview
 *
 * customRecyclerview.layoutManager = PreCachingGridLayoutManager(this, span).apply {
 * extraLayoutSpace = 300
 * }
 *
 */
class PreCachingGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private val defaultExtraLayoutSpace = 600

    /**
     * Zero or a negative value, -1 by default, falls back to defaultExtraLayoutSpace.
     */
    var extraLayoutSpace = -1

    /**
     * Pixels laid out beyond the visible area, so items are bound before they scroll in.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int = if (extraLayoutSpace > 0) extraLayoutSpace else defaultExtraLayoutSpace

}

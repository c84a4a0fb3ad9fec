/*
 * A LinearLayoutManager whose smoothScrollToPosition hands scrolling to a CenterSmoothScroller
 * aimed at the requested position instead of the default scroller. The constructors pass their
 * arguments straight to LinearLayoutManager.
 */
package com.evdarix.onereader.feature.base.view.layout

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import evdarix.milibrisreader.CenterSmoothScroller

class CenterLayoutManager : LinearLayoutManager {

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Passes a null context to the superclass.
     */
    constructor(orientation: Int, reverseLayout: Boolean) : super(null, orientation, reverseLayout)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = CenterSmoothScroller(recyclerView.context, 1)
        // The scroller needs its target before startSmoothScroll runs it.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}

package com.zenlano.lib.managers.precachinglayout

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom Recyclerview linear layout manager class that extends LinearLayoutManager and overrides getExtraLayoutSpace to cache extra items
 *
 * How to use?
 * 1. add the class in your codebase
 * 2. add recyclerview in your xml layout that needs caching
 * 3. Then in your activity/fragment onCreate​​() use below call to set the custom layout manager in recyclerview
 *
 * customRecyclerview.layoutManager = PreCachingLayoutManager(this).apply {
 *                                                       extraLayoutSpace = 300
 * }
 *
 */
class PreCachingLayoutManager : LinearLayoutManager {

    private val defaultExtraLayoutSpace = 600

    var extraLayoutSpace = -1

    constructor(context: Context) : super(context)

    /**
     * A value of zero or less here still falls back to the 600 default.
     */
    constructor(context: Context, extraLayoutSpace: Int) : super(context) {
        this.extraLayoutSpace = extraLayoutSpace
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // An IndexOutOfBoundsException thrown during layout is logged and swallowed. That layout
        // pass is abandoned instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.e("PreCachingLayoutManager", "meet a IOOBE in RecyclerView")
        }

    }

    /**
     * Zero or a negative value uses 600 px of extra layout space.
     */
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int =  if (extraLayoutSpace > 0) extraLayoutSpace else defaultExtraLayoutSpace

}

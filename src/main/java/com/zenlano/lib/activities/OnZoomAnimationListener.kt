/*
 * Zoom callbacks; LeSeptViewPagerActivity implements them to enlarge or restore its pager.
 */
package com.zenlano.lib.activities

import android.view.View

interface OnZoomAnimationListener {
    fun doZoomedIn(view : View)
    fun doZoomedOut()
}

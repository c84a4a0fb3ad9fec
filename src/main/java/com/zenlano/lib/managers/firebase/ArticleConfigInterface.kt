/*
 * Contract for article settings: a completion timer, DisplayForStatus rules for the in-read and
 * toaster, the in-read position and the bottom bars; implementers override the vals as properties.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.BottomBar
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus

interface ArticleConfigInterface {
    fun articleCompletionTimer(): Long

    val isInReadDisplayable: DisplayForStatus
    val isToasterDisplayable: DisplayForStatus
    fun articleInReadPosition(): Int

    val bottomBars: List<BottomBar>
}

/*
 * Helpers that add only non-null items to a list, and find the lifecycle owner behind a context by
 * unwrapping ContextWrapper layers.
 */
@file:JvmName("ExtensionFunctionsKt")

package com.zenlano.lib.extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.LifecycleOwner

fun <T> ArrayList<T>.addIfNotNull(tmp: T?) {
    if (tmp != null) {
        this.add(tmp)
    }
}

fun Context.lifecycleOwner(): LifecycleOwner? {
    var curContext = this
    var maxDepth = 20
    // Stops after 20 unwraps, and a context that is not a wrapper ends the search with null.
    while (maxDepth-- > 0 && curContext !is LifecycleOwner) {
        curContext = (curContext as? ContextWrapper)?.baseContext ?: return null
    }
    return if (curContext is LifecycleOwner) {
        curContext
    } else {
        null
    }
}

/*
 * Wraps a mutable list in java.util.Observable, so every add or replace at an index notifies
 * observers with the new item.
 */
package com.zenlano.lib.managers.outbrain

import java.util.Observable

open class ObservableList<T>(var list: MutableList<T>) : Observable() {
    open fun addOrUpdateList(obj: T, position: Int) {
        if(position < 0) return

        if(position < this.list.size) {
            this.list[position] = obj
        } else {
            this.list.add(obj)
        }
        notifyChanged(obj)
    }

    fun notifyChanged(obj: T) {
        // Observable ignores notifyObservers unless setChanged was called first, so this order is
        // required.
        setChanged()
        notifyObservers(obj)
    }
}

/*
 * Holds the app-wide font size setting as observable LiveData: SMALL, NORMAL or LARGE.
 */
package com.zenlano.lib.managers

import androidx.lifecycle.MutableLiveData

object FontManager {

    enum class FONTSIZE(val value: Int) {
        SMALL(0),
        NORMAL(1),
        LARGE(2)
    }

    var fontSize: MutableLiveData<FONTSIZE> = MutableLiveData()
}

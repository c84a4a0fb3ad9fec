/*
 * Holds a shortcut's texts and deep link; the constructor fills three fields, and icon_android
 * stays empty unless assigned.
 */
package com.zenlano.lib.managers.firebase.objects

import androidx.annotation.Keep

@Keep
class Shortcut constructor(
    title: String = "",
    deep_link: String = "",
    subtitle: String = ""
) {
    var title = ""
    var subtitle = ""
    var deep_link = ""
    var icon_android = ""

    init {
        this.title = title
        this.subtitle = subtitle
        this.deep_link = deep_link
    }


}

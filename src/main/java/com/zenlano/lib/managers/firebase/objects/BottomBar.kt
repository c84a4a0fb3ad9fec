/*
 * Mutable bottom bar settings. They default to empty strings and false flags.
 */
package com.zenlano.lib.managers.firebase.objects

class BottomBar(
        var type: String = "",
        var text: String = "",
        var display_offer: Boolean = false,
        var display_bar: Boolean = false
)

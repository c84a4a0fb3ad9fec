/*
 * Callback a menu list uses to report the entry the user chose.
 */
package com.zenlano.lib.fragments

import com.zenlano.lib.objects.MenuEntry

interface ListMenuInterface {
    fun selectMenuEntry(menuEntry: MenuEntry?)
}

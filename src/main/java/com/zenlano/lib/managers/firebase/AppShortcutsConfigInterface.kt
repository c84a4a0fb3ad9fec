/*
 * One-method contract that returns the app's shortcuts as a list of Shortcut.
 */
package com.zenlano.lib.managers.firebase

import com.zenlano.lib.managers.firebase.objects.Shortcut

interface AppShortcutsConfigInterface {
    fun applicationShortcuts(): List<Shortcut>
}

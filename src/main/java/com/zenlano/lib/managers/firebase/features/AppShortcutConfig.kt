/*
 * Provides the app shortcut list; a remote list under and_shortcuts replaces the three built-in
 * entries as a whole, with no merging.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.AppShortcutsConfigInterface
import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.objects.Shortcut

/**
 * Implementation of [AppShortcutsConfigInterface] providing default values
 * and remote config support.
 */
class AppShortcutConfig(private val rc: FirebaseRCInterface) : BaseFeatureConfig(), AppShortcutsConfigInterface {

    /**
     * Filled once in init and returned as this same instance on every fallback call; the third
     * Shortcut argument is empty for all three entries.
     */
    private val shortcutList = ArrayList<Shortcut>()

    init {
        shortcutList.add(Shortcut("Aujourd'hui", "gamxpr://goto:rubric:slug:une", ""))
        shortcutList.add(Shortcut("On en parle", "gamxpr://goto:content:chats", ""))
        shortcutList.add(Shortcut("Sélection", "gamxpr://goto:bookmarks", ""))
    }

    override fun applicationShortcuts(): List<Shortcut> = rc.firebaseValueManager.listShortcutValue("and_shortcuts") ?: shortcutList
}

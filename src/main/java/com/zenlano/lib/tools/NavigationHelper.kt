/*
 * Turns deep-link callbacks into bottom navigation selections: tab positions map to menu item ids,
 * and a section link either runs the entry's direct action or stores the entry, marks it as a deep
 * link and switches to the menu tab. mMenuEntry and isDeepLink stay set for other code to read
 * after the tab changes.
 */
package com.zenlano.lib.tools

import android.app.Activity

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlano.lib.R
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.MenuEntry

class NavigationHelper(private val navigation: BottomNavigationView): DeeplinkHelper.LinkListener {
    var mMenuEntry: MenuEntry? = null
    var isDeepLink = false

    override fun onGotoMenu() { navigation.selectedItemId = R.id.nav_menu }

    override fun onGoToTab(activity: Activity, position: Int) {
        // Changing the selected item updates views, so it is posted to the UI thread.
        activity.runOnUiThread { goToSelectedTab(position) }
    }

    override fun onGotoSection(activity: Activity, position: Int) {
        FirebaseRC.firebaseValueManager.menuIndex?.also {
            // position indexes the remote menu list; nothing happens when the menu index is
            // absent.
            val entry = it.getListEntry(activity)[position] as MenuEntry
            if (entry.isDirectAction) {
                DeeplinkHelper.openLink(activity, entry.mDirectAction!!, "")
            } else {
                isDeepLink = true
                mMenuEntry = entry
                // Position 4 selects nav_menu in goToSelectedTab.
                onGoToTab(activity, 4)
            }
        }

    }

    fun goToSelectedTab(position: Int) {
        when (position) {
            1 -> { navigation.selectedItemId = R.id.nav_fil_info }
            2 -> { navigation.selectedItemId = R.id.nav_home_magazine }
            3 -> { navigation.selectedItemId = R.id.nav_bookmarks }
            4 -> { navigation.selectedItemId = R.id.nav_menu }
            else -> { navigation.selectedItemId = R.id.nav_a_la_une }
        }
    }
}

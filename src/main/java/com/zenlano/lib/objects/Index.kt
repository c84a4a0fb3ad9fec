/*
 * Turns a JSON array of menu entries into two lists, all entries and those that are not direct
 * actions, and later filters the full list by the user's rights. fromJson must run before
 * getListEntry. Each fromJson call clears and refills both lists. getListEntry keeps its last
 * result in currentMenuEntry.
 */
package com.zenlano.lib.objects

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.enums.UserRight
import org.json.JSONArray

/**
 * Holds the menu entries parsed from JSON and filters them by user rights.
 */
class Index {
    private val tag = this.javaClass.simpleName
    private val mRawListEntry = ArrayList<MenuEntry>()
    private val mRawListPagerEntry = ArrayList<MenuEntry>()

    private var currentMenuEntry : List<MenuEntry> = ArrayList()

    fun fromJson(json: JSONArray) {
        mRawListEntry.clear()
        mRawListPagerEntry.clear()
        val mGson = Gson()
        val length = json.length()

        if (length > 0) {
            var i = 0
            while (true) {
                try {
                    // Each element is read as text and parsed by Gson. One that throws
                    // JsonSyntaxException is logged and skipped, and parsing goes on with the
                    // next.
                    val entry = mGson.fromJson(json.optString(i), MenuEntry::class.java)
                    mRawListEntry.add(entry)
                    if (!entry.isDirectAction()) mRawListPagerEntry.add(entry)
                } catch (e: JsonSyntaxException) {
                    Log.e(tag, "Erreur parsing Firebase json", e)
                }

                if (++i >= length) break
            }
        }
    }

    fun getListEntry(context: Context): List<MenuEntry> {
        val listMenuEntry = ArrayList<MenuEntry>()
        mRawListEntry.forEach {
            val rights = it.userRights
            // An entry with no rights list is always shown. Otherwise it is shown if any right
            // maps to a UserRight that is valid for this context. An empty list, or only unknown
            // rights, hides it. The break keeps the entry from being added twice.
            if (rights == null) {
                listMenuEntry.add(it)
            } else {
                for (rawRight in rights) {
                    val userRight = UserRight.getUserRight(rawRight)
                    if (userRight != null && userRight.isValid(context)) {
                        listMenuEntry.add(it)
                        break
                    }
                }
            }
        }

        if (currentMenuEntry.isNotEmpty() && currentMenuEntry.size == listMenuEntry.size) {
            for (i in currentMenuEntry.indices) {
                if (currentMenuEntry[i].mSlug != listMenuEntry[i].mSlug) break
            }
        }
        currentMenuEntry = listMenuEntry
        return currentMenuEntry
    }
}

/*
 * Returns the rubric data as a raw JSON array, or null.
 */
package com.zenlano.lib.managers.firebase

import org.json.JSONArray

interface MenuConfigInterface {
    fun rubrics(): JSONArray?
}

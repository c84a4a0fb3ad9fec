/*
 * Returns the and_rubric JSON array, or a new empty JSONArray on each call when the lookup returns
 * null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.MenuConfigInterface
import org.json.JSONArray

class MenuConfig (private var rc: FirebaseRCInterface) : BaseFeatureConfig(), MenuConfigInterface {

    override fun rubrics() = rc.firebaseValueManager.jsonArrayValue("and_rubric") ?: JSONArray()
}

/*
 * Forwards a grouping screen view, with its from-push flag, to Xiti.
 */
package com.zenlano.lib.tags

import com.zenlano.lib.objects.Groupement
import com.zenlano.lib.tools.Xiti

object GroupementTags {

    fun sendXitiTag(groupement: Groupement, fromPush: Boolean) {
        Xiti.sendScreenArticle(groupement, fromPush)
    }

}

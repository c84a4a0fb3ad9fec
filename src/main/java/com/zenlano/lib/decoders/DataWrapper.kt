/*
 * Drops every object whose section equals the flash-info section name from remote config, ignoring
 * case, and returns the survivors in a new list. A null section never matches, so such objects
 * stay. formatEmbedInArticles calls changeTags with an empty block on each Article and leaves
 * other objects untouched.
 */
package com.zenlano.lib.decoders

import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject

class DataWrapper {

    fun parseArticleAndChatinfo(baseobjects: ArrayList<BaseObject>): ArrayList<BaseObject> {
        val flashinfosection: String = FirebaseRC.homeConfig.flashInfoSectionName()
        return removeArticlesFromSectionsToRemove(baseobjects, flashinfosection)
    }

    fun removeArticlesFromSectionsToRemove(
        baseobjects: List<BaseObject>,
        sectionsToRemove: String
    ): ArrayList<BaseObject> {
        val newList: ArrayList<BaseObject> = ArrayList()
        baseobjects.filter { baseObject: BaseObject -> !sectionsToRemove.equals(baseObject.section, ignoreCase = true) }.forEach { element -> newList.add(element) }
        return newList
    }


    fun formatEmbedInArticles(baseObjects: ArrayList<BaseObject>) {
        baseObjects.filterIsInstance<Article>().forEach { article -> article.changeTags { } }
    }
}

/*
 * Turns server JSON responses into the app's content objects with Gson: lists of articles, single
 * articles, chats, and a Groupement with its articles. List responses hold their items in a
 * "response" array, and single responses hold theirs in a "response" object. Each item is
 * converted to its type, and blog posts and chats without an id are dropped. titleToDisplay is
 * copied from title. Gson and JSON parse errors are logged and become null or a skipped item, and
 * widget lists also mark each article read from ReadManager.
 */
package com.zenlano.lib.decoders

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.extensions.addIfNotNull
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.ChatInfo
import com.zenlano.lib.objects.Groupement
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BaseObjectDecoder {

    private val tag = BaseObjectDecoder::class.java.simpleName

    /**
     * Decodes the "response" array into articles, then drops those in sectionsToRemove when it is
     * given; a null sectionsToRemove returns the decoded list unchanged.
     */
    fun parseArticleAndChatinfo(response: JSONObject, sectionsToRemove: String?): ArrayList<BaseObject> {
        val itemsMap: ArrayList<BaseObject> = decodeItems(response)
        return sectionsToRemove?.let { removeArticlesFromSectionsToRemove(itemsMap, sectionsToRemove) } ?: itemsMap
    }

    /**
     * Keeps items whose section differs from sectionsToRemove ignoring case, so "Sport" removes an
     * item in "sport"; an item with a null section is kept. The result is a new list.
     */
    fun removeArticlesFromSectionsToRemove(baseobjects: List<BaseObject>, sectionsToRemove: String): ArrayList<BaseObject> {
        val results = arrayListOf<BaseObject>()
        baseobjects.filter { item ->
            !sectionsToRemove.equals(item.section, true)
        }.forEach { results.add(it) }
        return results
    }

    /**
     * Returns a new list without blog-typed articles and leaves the input list as it was.
     */
    fun removePostBlogFromArticles(items: ArrayList<Article>): ArrayList<Article> {
        return items.filterNot { it.isTypeBlog() }.toCollection(ArrayList())
    }

    /**
     * Reads the "response" object as a Groupement. Blog posts are removed first, so the tag and
     * title steps below run only on the articles that remain. A missing or unparsable object gives
     * null.
     */
    fun parseGroupement(response: JSONObject): Groupement? {
        return decodeGroupement(response.optJSONObject("response"))?.apply {
            //remove posts blog
            articles = removePostBlogFromArticles(articles)

            articles.forEach { article ->
                //change article tags
                article.changeTags {}
            }
            articles.forEach {
                //display the article title
                it.titleToDisplay = it.title
            }
        }
    }

    /**
     * Sets titleToDisplay from title, and returns null for a blog-typed article just as it does
     * for a parse error, so callers cannot tell the two apart.
     */
    fun decodeOneArticle(jsonObject: JSONObject): Article? {
        return try {
            val gson = Gson()
            gson.fromJson(jsonObject.toString(), Article::class.java).apply {
                titleToDisplay = title
            }.takeIf { !it.isTypeBlog() }
        } catch (e: JsonIOException) {
            Log.e(tag, "JsonIOException: Cannot parse item to Article object", e)
            null
        } catch (e: JsonSyntaxException) {
            Log.e(tag, "JsonSyntaxException: Cannot parse item to Article object", e)
            null
        }
    }

    /**
     * The chats of a list response ("response" array). Items that do not parse, or carry no id,
     * are skipped.
     */
    fun parseChatinfoOnly(response: JSONObject): List<ChatInfo> {
        val chatInfos = ArrayList<ChatInfo>()
        response.optJSONArray("response")?.run {
            for (i in 0..<length()) {
                // optJSONObject gives null for an entry that is not an object, so that entry is
                // skipped without reaching the decoder.
                optJSONObject(i)?.let { decodeChatInfo(it) }?.let { chatInfos.add(it) }
            }
        }
        return chatInfos
    }

    /**
     * The chat of a one-content response ("response" object), or null when it does not parse.
     */
    fun decodeOneChatInfoFromResponse(response: JSONObject): ChatInfo? =
        response.optJSONObject("response")?.let { decodeChatInfo(it) }

    /**
     * Copies title into titleToDisplay and returns null when the id is empty or Gson fails.
     */
    private fun decodeChatInfo(jsonObject: JSONObject): ChatInfo? {
        return try {
            Gson().fromJson(jsonObject.toString(), ChatInfo::class.java)?.apply {
                titleToDisplay = title
            }?.takeIf { it.id.isNotEmpty() }
        } catch (e: JsonIOException) {
            Log.e(tag, "JsonIOException: Cannot parse item to ChatInfo object", e)
            null
        } catch (e: JsonSyntaxException) {
            Log.e(tag, "JsonSyntaxException: Cannot parse item to ChatInfo object", e)
            null
        }
    }

    /**
     * A null jsonObject reaches Gson as a null string, which Gson decodes to null, so the result
     * is null with no exception.
     */
    fun decodeGroupement(jsonObject: JSONObject?): Groupement? {
        return try {
            val gson = Gson()
            gson.fromJson(jsonObject?.toString(), Groupement::class.java)?.apply {
                titleToDisplay = title
            }
        } catch (e: JsonIOException) {
            Log.e(tag, "JsonIOException: Cannot parse object to Groupement object", e)
            null
        } catch (e: JsonSyntaxException) {
            Log.e(tag, "JsonSyntaxException: Cannot parse object to Groupement object", e)
            null
        }
    }

    /**
     * Changes the list's articles in place; other BaseObject kinds are left as they are.
     */
    fun formatEmbedInArticles(baseObjects: ArrayList<BaseObject>) {
        baseObjects.filterIsInstance<Article>().forEach {
            it.changeTags {}
        }
    }

    /**
     * optString gives an object element as its JSON text for Gson, and a syntax error skips only
     * that element. A null array yields an empty list.
     */
    fun getListArticlesForWidget(response: JSONArray?): List<Article>? {
        val articles: ArrayList<Article> = ArrayList()
        val gson = Gson()
        response?.run {
            for (i in 0..<length()) {
                try {
                    val article = gson.fromJson(optString(i), Article::class.java)
                    addArticleForWidget(article, articles)
                } catch (e: JsonSyntaxException) {
                    Log.e(tag, "getListArticlesForWidget : ", e)
                }
            }
        }
        return articles
    }

    /**
     * isRead is taken from ReadManager by id at decode time, so reads made later are not shown in
     * this list.
     */
    private fun addArticleForWidget(
        article: Article,
        articles: ArrayList<Article>
    ) {
        if (article.isDisplayableInWidget()){
            article.isRead = ReadManager.isRead(article.id)
            articles.add(article)
        }
    }

    /**
     * getJSONObject throws on a non-object element, and the catch sits outside the loop. Such an
     * element therefore ends decoding, and the items added before it are still returned.
     */
    private fun decodeItems(response: JSONObject): ArrayList<BaseObject> {
        val itemsMap = ArrayList<BaseObject>()
        val items: JSONArray?
        try {
            items = response.optJSONArray("response")
            items?.run {
                for (i in 0..<length()) {
                    val item = getJSONObject(i)
                    val subtype = item.optJSONObject("subtype")
                    val slug = subtype?.optString("slug")
                    addItemToListOrNot(item, slug, itemsMap)
                }
            }
        } catch (e: JSONException) {
            Log.e(tag, "parseArticleAndChatInfo : ", e)
        }
        return itemsMap.map {
            it.apply {
                titleToDisplay = title
            }
        }.toCollection(ArrayList())
    }

    /**
     * An item is decoded only when its subtype object has a non-empty slug. A missing subtype, or
     * a missing slug that optString turns into an empty string, skips the item.
     */
    private fun addItemToListOrNot(item: JSONObject, slug: String?, list: ArrayList<BaseObject>) {
        //***************************************************************//
        //*************************** Article ***************************//
        //***************************************************************//
        if (!slug.isNullOrEmpty()) {
            addItem(item, list)
        }
    }

    private fun addItem(item: JSONObject, list: ArrayList<BaseObject>) {
        list.addIfNotNull(decodeOneArticle(item))
    }
}

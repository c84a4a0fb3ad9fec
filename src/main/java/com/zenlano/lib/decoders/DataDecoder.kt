/*
 * Decodes magazine and home JSON responses into articles, a kiosque banner (BannerHomeMagazine), a
 * Groupement and a LeSeptObject. For array responses read from "response", an item whose type slug
 * is "enKiosque" takes the banner path. Any other item needs a non-empty subtype slug to be
 * decoded as a non-blog article with its tags changed. The two list methods then set
 * titleToDisplay on their results: decodeItems from title, and the home magazine list from
 * titleMagazine. Gson and JSON errors are logged and turn into null or a shortened list.
 */
package com.zenlano.lib.decoders

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.extensions.addIfNotNull
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BannerHomeMagazine
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.Groupement
import com.zenlano.lib.objects.LeSeptObject
import com.zenlano.lib.objects.Link
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataDecoder {

    private val tag = "DataDecoder"

    enum class Type {
        BOTH
    }

    /**
     * titleToDisplay comes from titleMagazine here, but decodeItems later overwrites it with
     * title, so only direct callers and the home magazine list keep this value. Blog-typed
     * articles come back as null.
     */
    fun decodeOneArticle(jsonObject: JSONObject): Article? {
        return try {
            val gson = Gson()
            gson.fromJson(jsonObject.toString(), Article::class.java).apply {
                titleToDisplay = titleMagazine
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
     * The banner is returned only when publicationAssets exists and its kiosque is non-empty, and
     * it is then marked with appearance "enKiosque". Either missing piece is logged and gives
     * null.
     */
    fun decodeHeaderHomeMagazine(jsonObject: JSONObject): BannerHomeMagazine? {
        return try {
            val gson = Gson()
            val magazine = gson.fromJson(jsonObject.toString(), BannerHomeMagazine::class.java)
            magazine.publicationAssets?.let {
                if (!it.kiosque.isNullOrEmpty()) {
                    magazine.appearance = "enKiosque"
                    magazine
                } else {
                    Log.e(tag, "decodeHeaderHomeMagazine: kiosque is null or empty")
                    null
                }
            } ?: run {
                Log.e(tag, "decodeHeaderHomeMagazine: publicationAssets is null or empty")
                null
            }
        } catch (e: JsonIOException) {
            Log.e(tag, "JsonIOException: Cannot parse item to HeaderHomeMagazine object", e)
            null
        } catch (e: JsonSyntaxException) {
            Log.e(tag, "JsonSyntaxException: Cannot parse item to HeaderHomeMagazine object", e)
            null
        }
    }

    /**
     * No titleToDisplay is set here, so the Groupement keeps whatever Gson read; a null jsonObject
     * gives null.
     */
    fun decodeGroupement(jsonObject: JSONObject?): Groupement? {
        return try {
            val gson = Gson()
            gson.fromJson(jsonObject?.toString(), Groupement::class.java)
        } catch (e: JsonIOException) {
            Log.e(tag, "JsonIOException: Cannot parse object to Groupement object", e)
            null
        } catch (e: JsonSyntaxException) {
            Log.e(tag, "JsonSyntaxException: Cannot parse object to Groupement object", e)
            null
        }
    }

    /**
     * Follows the same flow as decodeItemsForHomeMagazine without the banner branch. A non-object
     * element throws from getJSONObject and stops the loop, keeping the items already added.
     */
    fun decodeItems(
        response: JSONObject,
    ): ArrayList<BaseObject> {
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
        // Replaces the titleMagazine value set in decodeOneArticle with title.
        return itemsMap.map {
            it.apply {
                titleToDisplay = title
            }
        }.toCollection(ArrayList())
    }

    fun decodeItemsForHomeMagazine(
        response: JSONObject,
    ): ArrayList<BaseObject> {
        val itemsMap = ArrayList<BaseObject>()
        try {
            val items = response.optJSONArray("response")
            items?.run {
                for (i in 0..<length()) {
                    val item = getJSONObject(i)
                    val subtype = item.optJSONObject("subtype")
                    val slug = subtype?.optString("slug")
                    val type = item.optJSONObject("type")
                    val typeSlug = type?.optString("slug")
                    // Only a type slug of exactly "enKiosque" takes the banner route, and that
                    // item's subtype slug is then ignored. A banner that fails its checks is left
                    // out by addIfNotNull.
                    if (typeSlug == "enKiosque") {
                        itemsMap.addIfNotNull(decodeHeaderHomeMagazine(item))
                    } else {
                        addItemToListOrNot(item, slug, itemsMap)
                    }
                }
            }
        } catch (e: JSONException) {
            Log.e(tag, "parseMagazine item : ", e)
        }
        // Every result, the banner included, gets titleToDisplay from titleMagazine.
        return itemsMap.map {
            it.apply {
                titleToDisplay = titleMagazine
            }
        }.toCollection(ArrayList())
    }

    /**
     * Takes the first "enKiosque" item and stops there even when its decode returns null, so a
     * later banner is never tried. A non-object element met earlier throws, which is caught and
     * leaves the result null.
     */
    fun decodeHeaderHomeMagazineFromJSONArray(response: JSONObject): BannerHomeMagazine? {
        var header : BannerHomeMagazine? = null
        try {
            val items = response.optJSONArray("response")
            items?.run {
                for (i in 0..<length()) {
                    val item = getJSONObject(i)
                    val type = item.optJSONObject("type")
                    val typeSlug = type?.optString("slug")
                    if (typeSlug == "enKiosque") {
                        header = decodeHeaderHomeMagazine(item)
                        break
                    }
                }
            }
        } catch (e: JSONException) {
            Log.e(tag, "parseMagazine item : ", e)
        }
        header?.apply {
            // orEmpty turns a null titleMagazine into an empty string.
            titleToDisplay = titleMagazine.orEmpty()
        }
        return header
    }

    /**
     * Summary and outro fields are filled only when those objects exist, and optString gives an
     * empty string for each absent key.
     */
    fun decodeLeSept(response: JSONObject): LeSeptObject? {
        return try {
            LeSeptObject().apply {
                response.optJSONObject("summary")?.apply {
                    summary.intro = optString("intro")
                    summary.title = optString("title")
                    summary.body = optString("body")
                }
                response.optJSONObject("outro")?.apply {
                    outro.title = optString("title")
                    outro.body = optString("body")
                }
                response.optJSONArray("stories")?.run {
                    if (length() > 0) {
                        for (i in 0..<length()) {
                            // Story is an inner class, so each one is created through the
                            // LeSeptObject being built.
                            val seoStory = this@apply.Story()
                            val storyJson = optJSONObject(i)
                            // A story is added only when its entry is an object; for any other
                            // entry the Story created above is dropped.
                            storyJson?.run {
                                seoStory.subhead = optString("subhead")
                                seoStory.title = optString("title")

                                val linkJson = this.optJSONObject("link")
                                // link stays unset unless the story holds a link object.
                                linkJson?.let {
                                    val link = Link()
                                    link.text = it.optString("text")
                                    link.url = it.optString("url")
                                    seoStory.link = link
                                }
                                seoStory.body = optString("body")
                                val image: String = optString("image")
                                // image keeps its default unless the key holds a non-empty string.
                                if (!image.isEmpty()) {
                                    seoStory.image = image
                                }
                                stories.add(seoStory)
                            }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Log.e(tag, "parse le sept response : ", e)
            null
        }
    }

    /**
     * Items whose subtype slug is null or empty are skipped. The rest are decoded and, when not
     * null, added.
     */
    private fun addItemToListOrNot(item: JSONObject, slug: String?, list: ArrayList<BaseObject>) {
        //***************************************************************//
        //*************************** Article ***************************//
        //***************************************************************//
        if (slug.isNullOrEmpty()) {
            return
        }
        addItem(item, list)
    }

    /**
     * changeTags runs on each decoded article before it joins the list, so both list methods
     * return articles with it already applied.
     */
    private fun addItem(item: JSONObject, list: ArrayList<BaseObject>) {
        val article = decodeOneArticle(item)?.apply {
            changeTags {}
        }
        list.addIfNotNull(article)
    }
}

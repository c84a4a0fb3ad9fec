/*
 * Rewrites article HTML strings with Jsoup before display: each call parses its input afresh and
 * returns new markup, so steps are chained by passing one output into the next call.
 * replaceBodyAndFont puts a body into the app template, resolves the font class, then adds embed
 * scripts and resizes embeds as the remote embed config allows; refreshHtml rebuilds an already
 * rendered page the same way. The header video helpers read the src of embedded iframes, and the
 * Brightcove one turns a player URL into a video tag plus its loader script. isDropCapAdded is
 * shared state: once set, addDropCap returns its input unchanged.
 */
package com.zenlano.lib.tools

import android.util.Log

import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.EmbedConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.objects.BrightcovePlayer

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.parser.Tag

object HtmlParser {
    private const val TAG = "HtmlParser"

    private const val IFRAME = "iframe"
    const val DIV_CLASS_COL = "<div class='col'>"
    private const val DIV = "</div>"
    private const val BODY = "#body#"

    /**
     * Set by addDropCap the first time it styles a paragraph and never cleared in this object;
     * while true, addDropCap, and so refreshHtml, leave the first paragraph as it is.
     */
    var isDropCapAdded = false

    /**
     * @function: countTags: help with counting how many element do we have with a specif tag in the content.
     */
    fun countTags(data: String, tagName: String): Int {
        // tagName is used as a Jsoup CSS selector, so it may be any selector such as
        // "div.fb-post", not only a bare tag name.
        return Jsoup.parse(data).select(tagName).size
    }

    /**
     * @function: placeParagraphInBody: insert an empty paragraph with the given class after the paragraph at the given index.
     */
    fun placeParagraphInBody(body: String, classValue: String, afterParagraph: Int): String {
        val document: Document = Jsoup.parse(body)
        // afterParagraph is zero-based: 0 places the new paragraph right after the first p.
        document.select("p")[afterParagraph]?.run {
            val paragraph = Element(Tag.valueOf("p"), "")
            //No content
            paragraph.attr("class", classValue)
            // The result is an empty sibling carrying only the class, e.g. <p class="ad"></p>.
            after(paragraph.outerHtml())
        }
        // Jsoup.parse wraps fragments in html, head and body, so the returned string is a whole
        // document even when body was a fragment.
        return document.outerHtml()
    }

    fun getAttrValue(data: String, field: String, attr: String): String {
        // Only the first match is read; the result is an empty string when nothing matches.
        return Jsoup.parse(data).select(field).first()?.attr(attr) ?: ""
    }

    /**
     * @function: setDailymotionEntete: check if the article contain a Dailymotion video, return the last found,
     * should be an entete.
     */
    fun setDailymotionEntete(body: String): String {
        var src = ""
        // Each header block contributes the src of its first iframe and later blocks overwrite
        // earlier ones, so the last block in document order wins; with no block the result is an
        // empty string.
        Jsoup.parse(body).select("div[type=entete_dailymotion]").map {
            it.select(IFRAME)
        }.forEach {
            src = it[0].attr("src")
        }
        return src
    }



    /**
     * @function: setYoutubeEntete: check if the article contain a Youtube video, return the last found,
     * should be an entete.
     */
    fun setYoutubeEntete(body: String): String {
        var src = ""
        // Same last-match rule as setDailymotionEntete, applied to YouTube header blocks.
        Jsoup.parse(body).select("div[type=entete_youtube]").map {
            it.select(IFRAME)
        }.forEach {
            src = it[0].attr("src")
        }
        return src
    }

    fun setBrightcoveHtmlEntete(
        body: String,
        brightcovePlayer: BrightcovePlayer?
    ): StringBuilder {

        val head = StringBuilder()
        val elements = Jsoup.parse(body).select("div[type=entete_brightcove]")
        elements.forEach {
            it.select(IFRAME)[0].attr("src")?.let { src ->


                /**
                 * https://players.brightcove.net/{account}/{player}_{embed}/index.html?videoId={videoId}
                 * should return
                 * <video data-account="{account}" data-player="{player}"/>
                 */
                val accountStart = src.indexOf('/', src.indexOf("//") + 2) + 1
                val secondSlash = src.indexOf('/', accountStart)
                val firstUnderscore = src.indexOf('_', secondSlash)
                val thirdSlash = src.indexOf('/', firstUnderscore)
                // firstEqual is the first = anywhere in the URL, so the video id must be the first
                // and only query value.
                val firstEqual = src.indexOf('=', 0)

                val dataAccount = src.substring(accountStart, secondSlash)
                val dataVideoId = src.substring(firstEqual + 1, src.length)

                // A player id configured for the user's premium status takes precedence over the
                // one in the URL.
                val dataPlayer = getFormatedDataPlayer(src, brightcovePlayer, firstUnderscore, secondSlash, ProfileManager.isPremium())

                val dataEmbed = src.substring(
                    firstUnderscore + 1,
                    thirdSlash
                )

                // The wrapper is a body element with zero margin and padding holding the video
                // tag, so the builder receives body markup, not a div.
                val div = Element(Tag.valueOf("body"), "")
                div.attr("style", "margin: 0; padding: 0")
                div.appendElement("video").run {
                    attr("width", "100%")
                    attr("height", "100%")
                    attr("data-account", dataAccount)
                    attr("data-type", "brightcove")
                    attr("data-video-id", dataVideoId)
                    attr("data-player", dataPlayer)
                    attr("data-embed", dataEmbed)
                    attr("data-application-id", "")
                    attr("class", "video-js")
                    attr("controls", "")
                }

                // Each header block adds its video markup and then its loader script, in that
                // order.
                head.append(div)
                head.append(
                    generateBrightcoveScript(dataAccount, dataPlayer, dataEmbed)
                )
            }

        }
        // Removes the blocks only from the parsed document, which is then discarded; body itself
        // is unchanged and callers get just the generated markup.
        elements.remove()

        return head
    }

    /**
     * @function: getFormatedDataPlayer: the brightcove playerId following the user premium or not.
     */
    fun getFormatedDataPlayer(
        src: String,
        brightcovePlayer: BrightcovePlayer?,
        firstUnderscore: Int,
        secondSlash: Int,
        isPremium: Boolean
    ): String {
        // Uses forPremium or forNotPremium when a player config is given; with no config, or a
        // null result, it falls back to the URL segment between the account slash and the
        // underscore, "abc" in the example above.
        var dataPlayer: String? = null
        brightcovePlayer?.run {
            dataPlayer = when {
                isPremium -> this.forPremium()
                else -> this.forNotPremium()
            }
        }
        if (dataPlayer == null) {
            dataPlayer = src.substring(secondSlash + 1, firstUnderscore)
        }

        return dataPlayer as String
    }

    /**
     * @function: generateBrightcoveScript: Help create the

    <script src="https://players.brightcove.net/{account}/{player}_{embed}/index.min.js"></script>
     */
    private fun generateBrightcoveScript(
        dataAccount: String,
        dataPlayer: String,
        dataEmbed: String
    ): Element {
        // For account 123, player abc and embed default this gives
        // .../123/abc_default/index.min.js; a configured player id replaces the one from the
        // original src.
        return Element(Tag.valueOf("script"), "")
            .attr(
                "src",
                "https://players.brightcove.net/$dataAccount/${dataPlayer}_$dataEmbed/index.min.js"
            )
    }

    /**
     * @function: getFirstElement: get the first appearance of the tag in the html.
     */
    fun getFirstElement(elm: Element, tag: String): Element? {
        return elm.select(tag)?.first()
    }

    fun replaceFontSize(strHtml: String, fontIndex: Int): String {
        // Index 0 and 2 pick small and large; every other value, including out-of-range ones,
        // falls back to medium.
        val fontSize = when (fontIndex) {
            0 -> "font-small"
            2 -> "font-large"
            else -> "font-medium"
        }

        // Replaces every #fontsize# marker, so it must run after the body is merged into the
        // template.
        return strHtml.replace(Regex("#fontsize#"), fontSize)
    }

    fun cleanCSS(strHtml: String): String {
        val document = Jsoup.parse(strHtml)
        document?.run {
            // Drops every header element from the document.
            select("header")?.remove()
        }

        return document?.outerHtml() ?: ""
    }

    fun replaceBodyAndFont(body: String): String {
        // Order matters: the body goes into the template's #body# slot inside a div still carrying
        // #fontsize#, which replaceFontSize then resolves, and each embed step reparses the
        // previous step's output.
        val html = HtmlFormat(App.mInstance.applicationContext).mHtml
            .replace(BODY, "<div class=\"#fontsize# no-live\">$body</div>")
        val response = replaceFontSize(html, SharedPrefManager.fontSize)
        val twitterScript = addTwitterScriptOrNot(response, FirebaseRC.embedConfig)
        val fbScript = addFacebookScriptOrNot(twitterScript, FirebaseRC.embedConfig)
        return resizeImgurEmbedOrNot(fbScript, FirebaseRC.embedConfig)
    }

    fun addDropCap(body: String): String {
        if (this.isDropCapAdded){
            return body
        }

        var dropCap: String? = null
        val document = Jsoup.parse(body)
        document?.run {
            select("p")?.first()?.run {
                // With a first paragraph of class "intro" and font index 2, the class becomes
                // dropCapLarge.
                val oldDrop: String = this.className() ?: ""
                val newDrop = when (SharedPrefManager.fontSize) {
                    0 -> "dropCapSmall"
                    2 -> "dropCapLarge"
                    else -> "dropCap"
                }
                // Set only when a paragraph exists, so a body without one leaves a later call free
                // to add the drop cap.
                this@HtmlParser.isDropCapAdded = true
                removeClass(oldDrop)
                addClass(newDrop)
                dropCap = document.outerHtml()
            }
        }

        // With no paragraph the untouched input is returned.
        return dropCap ?: body
    }

    fun refreshHtml(html: String): String{
        val doc = Jsoup.parse(html)
        // Only the children of the first div in body survive; everything else in body is dropped,
        // and with no div the new wrapper stays empty.
        val children = doc.body()?.select("div")?.first()?.children()
        doc.body().empty()

        val div = Element(Tag.valueOf("div"), "")
        // The wrapper carries the #fontsize# marker again so the current font setting can be
        // reapplied.
        div.attr("class", "#fontsize# no-live")
        children?.run {
            div.insertChildren(0, this)
        }

        doc.body().append(div.outerHtml())

        // addDropCap runs before replaceFontSize and picks its class from the same font setting.
        return replaceFontSize(addDropCap(doc.outerHtml()), SharedPrefManager.fontSize)
    }

    /**
     * Imgur embed do not take the height of the content by default so let's set a fixed value.
     */
    fun resizeImgurEmbedOrNot(html: String, embedConfig: EmbedConfigInterface): String {
        var response = html
        // With the feature off, html is returned without being reparsed.
        if (embedConfig.isImgurEmbedEnabled()) {

            val doc = Jsoup.parse(html)
            // When enabled, the document is reserialized even if no iframe has an imgur.com src.
            val fbPostDivs = doc.select("iframe[src*=imgur.com]")
            if (fbPostDivs != null) {

                fbPostDivs.forEach {
                    it?.run {
                        attr("width", "100%")
                        // Fixed height of 450 on tablets and 320 otherwise, with width filling the
                        // container.
                        attr("height", if (DeviceManager.isTablet()) "450" else "320")
                        attr("scrolling", "no")
                    }
                }
                response = doc.outerHtml()
            }
        }
        return response
    }

    /**
     * Check if the body contains at least a post Twitter, and append the script.
     */
    fun addTwitterScriptOrNot(html: String, embedConfig: EmbedConfigInterface): String {
        var response = html
        if (embedConfig.isTwitterEmbedEnabled()) {

            val doc = Jsoup.parse(html)
            // A single tweet blockquote is enough; the script is added once per call, not once per
            // tweet.
            val twitterBlockQuote = doc.select("blockquote.twitter-tweet")?.first()
            twitterBlockQuote?.run {
                val script = Element(Tag.valueOf("script"), "")

                script.attr("id", "twitter-js")
                script.attr("type", "text/javascript")
                script.attr("async defer src", "https://platform.twitter.com/widgets.js")
                doc.head().append(script.outerHtml())
                response = doc.outerHtml()
            }
        }
        return response
    }

    /**
     * Check if the body contains at least a post Facebook, and append the script.
     */
    fun addFacebookScriptOrNot(html: String, embedConfig: EmbedConfigInterface): String {
        var response = html
        if (embedConfig.isFacebookEmbedEnabled()) {

            val doc = Jsoup.parse(html)
            // One fb-post div is enough to add the bundled facebook.js script from the app's
            // assets to head.
            val fbPostDivs = doc.select("div.fb-post")?.first()
            fbPostDivs?.run {
                val script = Element(Tag.valueOf("script"), "")
                script.attr("src", "file:///android_asset/javascripts/facebook.js")
                doc.head().append(script.outerHtml())
                response = doc.outerHtml()
            }
        }
        return response
    }


    fun getBodyBeforeTag(body: String, tag: String): String {
        val splitList = body.split(tag)

        // split always yields at least one piece, so this is the text before the first tag, or the
        // whole body when tag is absent.
        return if (splitList.isNotEmpty()) splitList[0] else body
    }


    fun splitHtmlWithTagAndIndex(
        body: String,
        tag: String,
        indexOfElementWithTagToReach: Int): Pair<String, String?> {
        // The index counts split pieces from 1; below 1 nothing is split.
        if (indexOfElementWithTagToReach < 1) {
            Log.w(TAG, "indexOfElementWithTagToReach must above 0")
            return Pair(body, null)
        }

        if (body.isEmpty() || tag.isEmpty()) {
            Log.w(TAG, "body and tag must not be empty")
            return Pair(body, null)
        }

        // Empty pieces are dropped, so a leading tag or two adjacent tags add no empty segments.
        val splitList = body.split(tag)
            .filter { it.isNotEmpty() }

        if (splitList.isNotEmpty() && splitList.size > 1) {
            var mainContent = ""
            var adContent = ""

            // Every piece gets tag appended, even the last. Example: body "a<p>b<p>c", tag "<p>",
            // index 2 gives ("a<p>b<p>", "c<p>").
            splitList.forEachIndexed { index, value ->
                if (index < indexOfElementWithTagToReach) {
                    mainContent += "$value$tag"
                } else {
                    adContent += "$value$tag"
                }
            }

            return Pair(mainContent, adContent)
        } else {
            // With no tag or a single non-empty piece, the body is returned whole with a null
            // second part.
            return Pair(body, null)
        }

    }

    fun getBodyAfterTag(body: String, tag: String): String {
        val splitList = body.split(tag)

        // Only the text between the first and second occurrence of tag is returned, not everything
        // after the first.
        return if (splitList.isNotEmpty() && splitList.size > 1) splitList[1] else body
    }

    fun getBodyAfterTag(body: String, tag: String, limit: Int): String {
        // With limit 2 the second piece holds everything after the first occurrence, later ones
        // included.
        val splitList = body.split(tag, limit = limit)

        return if (splitList.isNotEmpty() && splitList.size > 1) splitList[1] else body
    }
}

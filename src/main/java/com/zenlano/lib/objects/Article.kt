/*
 * Holds an article's body HTML along with its collections, medium title and blog, and rewrites
 * that body with jsoup into the markup the reader displays. changeTags is the entry point. It runs
 * a fixed chain of passes, and each pass parses body, edits elements and writes the result back to
 * body, so every pass sees the output of the one before it. Most passes keep or drop an embed
 * according to a flag in FirebaseRC.embedConfig. The Instagram pass fetches HTML over the network,
 * so the remaining passes and the caller's onFinish run only inside its completion callback. The
 * class also answers type queries on type.slug and round-trips its own fields through a Parcel
 * after BaseObject's fields.
 */
package com.zenlano.lib.objects

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.android.volley.Response
import com.google.gson.annotations.SerializedName
import com.valredex.xpraudio.pulsar.models.Audio
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.EmbedConfigInterface
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.ParserKotlinManager
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.Utils
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Tag

@Suppress("DEPRECATION")
class Article() : BaseObject(), Parcelable {
    /**
     * Article HTML, rewritten in place by each change pass, so after changeTags it no longer
     * matches the source markup.
     */
    var body = ""
    var collections = ArrayList<Collection>()
    /**
     * Filled by saveAndRemoveEnteteBody with the body as it was before the entete_ divs were
     * stripped. isTypeVideo looks here for entete_brightcove, so it only sees that marker after
     * changeTags has run.
     */
    var bodyForEntete = ""

    /**
     * Read from the JSON key title_medium. getTitleForPageArticle prefers it over title whenever
     * it is not blank.
     */
    @SerializedName(value = "title_medium")
    var mTitleMedium = ""
    var blog = Blog()

    /**
     * Matched as substrings of an iframe src by deleteUnknownEmbed. An iframe whose src contains
     * none of these is removed.
     */
    private val knownEmbed = listOf("dailymotion", "youtube", "imgur", "infographies", "bfmtv", "brightcove")

    var percentageOfTextTruncated = 0

    /**
     * Reads fields in the exact order writeToParcel writes them: BaseObject fields first, then
     * body, collections, bodyForEntete, mTitleMedium and blog. Any null read falls back to an
     * empty default.
     */
    constructor(parcel: Parcel) : this() {
        initWithParcel(parcel)
        body = parcel.readString() ?: ""
        collections = parcel.createTypedArrayList(Collection.CREATOR) ?: ArrayList()
        bodyForEntete = parcel.readString() ?: ""
        mTitleMedium = parcel.readString() ?: ""
        blog = parcel.readParcelable(Blog::class.java.classLoader) ?: Blog()
    }
    /**
     * Shallow copy. Lists and objects such as collections, images, videos and blog are assigned by
     * reference, so mutating one (for example through setRelatedLinks) is visible in both
     * articles.
     */
    fun copy(): Article {
        val article = Article()
        article.body = body
        article.collections = collections
        article.mTitleMedium = mTitleMedium
        article.id = id
        article.section = section
        article.appearance = appearance
        article.type = type
        article.subtype = subtype
        article.label = label
        article.title = title
        article.titleMagazine = titleMagazine
        article.titleToDisplay = titleToDisplay
        article.lead = lead
        article.url = url
        article.description = description
        article.publishedAt = publishedAt
        article.editedAt = editedAt
        article.channel = channel
        article.sources = sources
        article.authors = authors
        article.signature = signature
        article.topics = topics
        article.appetence = appetence
        article.images = images
        article.readingTime = readingTime
        article.imageUrlCropForAlaUne = imageUrlCropForAlaUne
        article.premium = premium
        article.comments = comments
        article.commentsNb = commentsNb
        article.isRead = isRead
        article.insertion = insertion
        article.slides = slides
        article.videos = videos
        article.tweets = tweets
        article.teams = teams
        article.blog = blog
        article.podcastDuration = podcastDuration
        article.audible = audible
        article.ongoing = ongoing
        article.bodyForEntete = bodyForEntete
        return article
    }

    /**
     * Returns the first video whose mediaId is exactly "0" and whose video field is not blank. For
     * example, with videos [mediaId "12"; mediaId "0" with video ""] nothing qualifies and the
     * result is null.
     */
    fun getLeadVideo(): Video? {
        if (videos.isEmpty()) return null
        for (video in videos) {
            if ("0" == video.mediaId && !StringHelper.isBlank(video.video)) {
                return video
            }
        }
        return null
    }

    /**
     * Only the first collection is touched. With no collections this does nothing.
     */
    fun setGroupementTitle(title: String) {
        if (collections.isNotEmpty()) {
            collections[0].title = title
        }
    }

    /**
     * Works on a copy of the first collection's related links. It drops the first link whose id
     * equals this article's id (case-insensitive) and every postblog link. It returns null when
     * there is no collection or no links, but it can return an empty list once filtering has
     * removed everything.
     */
    fun getRelativeLinks(): List<RelatedLinks>? {
        if (collections.isEmpty()) return null
        val relatedLinks: ArrayList<RelatedLinks> = collections[0].relatedLinks
        if (relatedLinks.isEmpty()) return null
        val list = ArrayList<RelatedLinks>()
        list.addAll(relatedLinks)
        for (links in list) {
            if (links.id.equals(id, ignoreCase = true)) {
                // The break must follow the remove. Continuing a for loop over a list that was
                // just modified would throw ConcurrentModificationException.
                list.remove(links)
                break
            }
        }
        list.removeAll { "postblog".equals(it.type.slug, ignoreCase = true) }
        return list
    }

    /**
     * Appends to any existing links rather than replacing them. It creates the first collection
     * when none exists, so getRelativeLinks can read the links later.
     */
    fun setRelatedLinks(links: ArrayList<RelatedLinks>) {
        if (collections.isEmpty()) {
            collections.add(Collection())
        }
        collections[0].relatedLinks.addAll(links)
    }

    /**
     * The slug is lowercased to match the lowercase lists. Quiz and test articles count only on
     * non-tablet devices.
     */
    fun isDisplayableInWidget(): Boolean {
        var list = listOf("video", "diaporama", "depeche", "conseil", "articleugc", "recette")
        if (list.contains(type.slug.toLowerCase())) {
            return true
        }
        if (!DeviceManager.isTablet()) {
            list = listOf("quiz", "test")
            if (list.contains(type.slug.toLowerCase())) {
                return true
            }
        }
        return false
    }

    fun getTitleForPageArticle(): String {
        return if (StringHelper.isBlank(mTitleMedium)) title else mTitleMedium
    }

    /**
     * && binds tighter than ||, so this is true in any of three cases. First, the slug is video
     * (any case) and a lead video exists. Second, the slug is article and the subtype is video.
     * Third, bodyForEntete contains entete_brightcove and Brightcove embeds are enabled.
     */
    fun isTypeVideo(): Boolean {
        return ("Video".equals(type.slug, ignoreCase = true) && getLeadVideo() != null
            || "article".equals(type.slug, ignoreCase = true)
            && "video".equals(subtype.slug, ignoreCase = true) ||
                (bodyForEntete.contains("entete_brightcove") && FirebaseRC.embedConfig.isBrightcoveEmbedEnabled()))
    }

    fun hasLeadVideo(): Boolean {
        return getLeadVideo() != null
    }

    /**
     * Type 2 keeps the video icon and type 3 gets the gallery icon. Every other type shows the
     * video icon only when a lead video exists; otherwise it returns -1 instead of a resource id.
     */
    fun getDrawableHeader(): Int {
        var drawableHeader = R.drawable.ic_video
        // 2: video article, 3: gallery
        when (getTypeOfArticle()) {
            2 -> {}
            3 -> drawableHeader = R.drawable.ic_diapo
            else -> if (!hasLeadVideo()) {
                drawableHeader = -1
            }
        }
        return drawableHeader
    }

    fun isTypeGallery(): Boolean {
        return "diaporama".equals(type.slug, ignoreCase = true)
    }

    fun isTypeGroupement(): Boolean {
        return "groupement".equals(type.slug, ignoreCase = true)
    }

    fun isTypeBlog(): Boolean {
        return "postblog".equals(type.slug, ignoreCase = true)
    }

    fun isTypeLive(): Boolean {
        return "live".equals(type.slug, ignoreCase = true)
    }

    fun isTypeInfographie(): Boolean {
        return "infographie".equals(type.slug, ignoreCase = true)
    }

    /**
     * Order matters. changeIframeTag runs before changeVideoTag, so the iframes created there keep
     * their extra attributes. changeQuoteTag runs before changeTweetTag, so the twitter-tweet
     * blockquotes are not turned into citations. saveAndRemoveEnteteBody runs after the image and
     * video passes, so bodyForEntete already holds their output.
     */
    fun changeTags(onFinish: () -> Unit) {
        changeIframeTag()
        replaceStrongTags()
        changeQuoteTag()
        changeReadMoreTag()
        changeImageTagHtml()
        changeVideoTag()
        saveAndRemoveEnteteBody()
        changeBrightCoveEmbed()
        changeTweetTag()
        changeFlourishTag()
        changeFacebookTag()
        // Everything in this block runs only once changeInstagramTag reports completion, which can
        // happen after network responses arrive. onFinish is therefore not called before
        // changeTags returns whenever posts are being fetched.
        changeInstagramTag {
            changeImgurTag(FirebaseRC.embedConfig)
            changeGroupementLinks()
            addAdInBody()

            displayEmbedVideoOrNot()
            // Runs last, so any iframe left by the earlier passes must still contain a known embed
            // name to survive.
            deleteUnknownEmbed()
            onFinish()
        }
    }

    fun deleteUnknownEmbed() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("iframe")
        for (element in elements) {
            val src = element.attr("src")
            if (src.isEmpty() || !StringHelper.isStringContainsValueInList(knownEmbed, src)) {
                element.remove()
            }
        }
        // Only the element children of body are serialized. This drops the html and head wrapper
        // that jsoup adds on parse, and it also drops text sitting directly in body outside any
        // tag.
        body = doc.body().children().outerHtml()
    }

    /**
     * Plain string replacement, so only exact lowercase tags without attributes are converted.
     */
    private fun replaceStrongTags() {
        body = body.replace("<strong>", "<b>")
            .replace("</strong>", "</b>")
    }

    /**
     * When Imgur embeds are disabled, every iframe whose src contains imgur.com is removed. When
     * they are enabled, the markup is left as it is.
     */
    fun changeImgurTag(embedConfig: EmbedConfigInterface) {
        val doc = Jsoup.parse(body)
        val elements = doc.select("iframe[src*=imgur.com]")
        if (elements.isEmpty()) {
            return
        }
        if (embedConfig.isImgurEmbedEnabled()) {
        } else {
            for (i in elements.indices) {
                elements[i].remove()
            }
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * An anchor carrying a non-blank groupementid is rebuilt with only an href and its original
     * inner HTML, so all its other attributes are dropped. For example, groupementid="42" becomes
     * href="article:actualite:42".
     */
    fun changeGroupementLinks() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("a")
        for (element in elements) {
            val groupementId = element.attr("groupementid")
            if (!StringHelper.isBlank(groupementId)) {
                val newElement = Element(Tag.valueOf("a"), "")
                newElement.attr("href", "article:actualite:$groupementId")
                newElement.append(element.html())
                element.replaceWith(newElement)
            }
        }
        body = doc.body().children().outerHtml()
    }

    val topicOrChannelName: String
        get() = if (topics.isNotEmpty()) topics[0].name else channel.name

    /**
     * Returns null unless the podcast has both a title and a stream URL. The article's last image
     * is passed along, or null when there are no images.
     */
    fun createAudioForPulsar(podcast: Podcast, audioType: AudioType): Audio? {
        var pulsarAudio: Audio? = null
        if (podcast.title.isNotEmpty() && podcast.streamUrl.isNotEmpty()) {
            pulsarAudio = podcast.toAudio(if (images.isEmpty()) null else images.last(), type = audioType.value)
        }
        return pulsarAudio
    }

    val articleAudioFromPodcasts: Podcast?
        get() = podcasts.firstOrNull { it.id == audiblePodcastId }

    fun getPodcastById(podcastId: String): Podcast? {
        return podcasts.find { it.id == podcastId }
    }

    /**
     * Zero podcasts gives false. More than one gives true. With exactly one, the result is true if
     * the article is not an audio article or if no podcast matches audiblePodcastId. For example,
     * one podcast on an audio article whose id equals audiblePodcastId gives false.
     */
    fun containPodcast(): Boolean {
        val sizePodcast = podcasts.size
        return (sizePodcast > 1 || (sizePodcast == 1 && !isArticleAudio()) || (sizePodcast == 1 && articleAudioFromPodcasts == null))
    }

    private fun getTweetById(id: String): Tweet? {
        if (tweets.isEmpty()) return null
        return tweets.firstOrNull { it.id == id }
    }

    /**
     * Both citation and blockquote elements become p elements with class citation, and their text
     * is wrapped in « ». Surrounding straight double quotes are removed first, so "Bonjour"
     * becomes « Bonjour ». Setting text replaces any child markup.
     */
    private fun changeQuoteTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("citation")
        elements.addAll(doc.select("blockquote"))
        if("2166238" == id){
            Log.d("toto","toto")
        }
        for (element in elements) {
            element.tagName("p")
            element.addClass("citation")
            // wholeText keeps the whitespace and line breaks of every descendant text node.
            val text = element.wholeText()

            if(text.startsWith("\"") && text.endsWith("\"")){

                element.text("« ${text
                    .subSequence(1, text.length - 1)
                } »")
            }else{
                element.text("« $text »")
            }
            body = doc.body().children().outerHtml()
        }

    }

    /**
     * Each Readmore element keeps its content but is renamed to p with class readmore.
     */
    private fun changeReadMoreTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("Readmore")
        for (element in elements) {
            element.tagName("p")
            element.addClass("readmore")
            body = doc.body().children().outerHtml()
        }
    }

    /**
     * Each iframe that has a src is replaced by a fresh iframe holding only width 100%, scrolling
     * no, frameborder 0 and the same src. Its other attributes and its content are dropped.
     */
    private fun changeIframeTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("iframe[src]")
        if (elements.isEmpty()) {
            return
        }
        for (element in elements) {
            val src = element.attr("src")
            val newElement = Element(Tag.valueOf("iframe"), "")
            newElement.attr("width", "100%")
            newElement.attr("scrolling", "no")
            newElement.attr("frameborder", "0")
            newElement.attr("src", src)
            element.replaceWith(newElement)
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * Skipped for live articles and empty bodies. With more than two paragraphs, a tead paragraph
     * is placed at position 1. Non-premium articles with at least six paragraphs also get one at
     * position 6. Both tests use the count taken before any insertion: 7 paragraphs gets both
     * slots, 4 gets one, and a premium article with 10 gets one.
     */
    private fun addAdInBody() {
        if (!isTypeLive() && body.isNotEmpty()) {
            val countTags = HtmlParser.countTags(body, "p")
            if (countTags > 2) {
                body = HtmlParser.placeParagraphInBody(body, "tead", 1)
                if (!premium) {
                    if (countTags >= 6) {
                        body = HtmlParser.placeParagraphInBody(body, "tead", 6)
                    }
                }
            }
        }
    }

    /**
     * Applies only to non-premium articles with a body, and only when DisplayForStatusManager
     * allows it for the current profile. It needs at least articleInReadPosition paragraphs and
     * then inserts at that position minus one. For example, a position of 4 with 5 paragraphs
     * inserts at index 3.
     */
    private fun addInReadInBody() {
        if (!premium && body.isNotEmpty()) {
            val shouldDisplayInRead = DisplayForStatusManager.isDisplayable(
                ProfileManager.isPremium(),
                FirebaseRC.articleConfig.isInReadDisplayable
            )
            if (!shouldDisplayInRead) {
                return
            }
            val countTag = HtmlParser.countTags(body, "p")
            if (countTag < FirebaseRC.articleConfig.articleInReadPosition()) {
                return
            }
            body = HtmlParser.placeParagraphInBody(
                body,
                "inRead", FirebaseRC.articleConfig.articleInReadPosition() - 1
            )
        }
    }

    /**
     * Each facebook_post carrying a url becomes an empty div with class fb-post and data-href set
     * to that url. When Facebook embeds are disabled, the element is removed instead.
     */
    private fun changeFacebookTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("facebook_post[url]")
        if (elements.isEmpty()) {
            return
        }
        for (element in elements) {
            if (!FirebaseRC.embedConfig.isFacebookEmbedEnabled()) {
                element.remove()
                continue
            }
            val instagramUrl = element.attr("url")
            val newElement = Element(Tag.valueOf("div"), "")
            newElement.attr("class", "fb-post")
            newElement.attr("data-href", instagramUrl)
            element.replaceWith(newElement)
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * Each post's embed HTML is fetched from the server asynchronously. onFinish is called once
     * every post's callback has returned, on success or on error, or at once when there are no
     * posts.
     */
    private fun changeInstagramTag(onFinish: () -> Unit) {
        val doc = Jsoup.parse(body)
        val elements = doc.select("instagram_post[url]")
        // No posts means no requests, so completion is reported at once.
        if (elements.isEmpty()) {
            onFinish()
        }
        val size: Int = elements.size
        if (size > 0) {
            // Counts outstanding callbacks. Each success or error decrements it, and whichever
            // callback brings it to zero calls onFinish.
            var pending = size
            for (index in 0 until size) {
                // With embeds disabled, each post is removed and no request is made. onFinish
                // fires when the loop reaches the last index.
                if (!FirebaseRC.embedConfig.isInstagramEmbedEnabled()) {
                    elements[index].remove()
                    body = doc.body().children().outerHtml()
                    if (index == elements.size - 1) {
                        onFinish()
                    }
                    continue
                }
                val element = elements[index]
                val instagramUrl = element.attr("url")
                ParserKotlinManager.getJsonObjectFromServer(Instagram.getUrlEmbedInstagram(instagramUrl), true,
                    Response.Listener<JSONObject> { json ->
                        val instagram = Instagram()
                        instagram.fromJson(json)
                        val newElement = Element(Tag.valueOf("p"), "")
                        // The HTML returned by the server is inserted inside a new p element in
                        // place of the post.
                        newElement.html(instagram.mHtml)
                        element.replaceWith(newElement)
                        // Body is re-serialized after each response, so the final write includes
                        // every replacement made up to that point.
                        body = doc.body().children().outerHtml()
                        if (--pending == 0) {
                            onFinish()
                        }
                    }, Response.ErrorListener {
                        // On error the instagram_post element stays in body, but it still counts
                        // toward completion.
                        if (--pending == 0) {
                            onFinish()
                        }
                    })
            }
        }
    }

    /**
     * Each img carrying a media_id is looked up in images. A match becomes an img with width 100%
     * and a portrait URL sized to the screen width, followed by a span with class font-credit. Ids
     * with no matching image are left untouched. When image embeds are disabled, every such img is
     * removed.
     */
    private fun changeImageTagHtml() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("img[media_id]")
        if (elements.isEmpty()) {
            return
        }
        val size: Int = elements.size
        if (size > 0) {
            for (index in 0 until size) {
                if (!FirebaseRC.embedConfig.isImageEmbedEnabled()) {
                    elements[index].remove()
                }
                else {
                    val element = elements[index]
                    val media_id = element.attr("media_id")
                    val imageToDisplay = getImageById(media_id)
                    if (imageToDisplay != null) {
                        val newElement = Element(Tag.valueOf("img"), "")
                        newElement.attr("width", "100%")
                        newElement.attr("src", imageToDisplay.getImageUrl("portrait", DeviceManager.getSCREEN_WIDTH(), -1, true))
                        element.replaceWith(newElement)

                        val creditElement = Element(Tag.valueOf("span"), "")
                        creditElement.addClass("font-credit")
                        // Caption and credits are trimmed of spaces and control characters and
                        // then joined with no separator.
                        creditElement.text(imageToDisplay.caption.trim { it <= ' ' } + imageToDisplay.credits.trim { it <= ' ' })

                        newElement.after(creditElement)
                    }
                }
            }
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * Removes embed_dailymotion, embed_youtube and embed_brightcove divs whose platform flag is
     * off. Other embed_ types are always kept.
     */
    private fun displayEmbedVideoOrNot() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("div[type^=embed_]")
        val size: Int = elements.size
        if (size > 0) {
            for (index in 0 until size) {
                val element = elements[index]
                val player = element.attr("type")
                when (player) {
                    "embed_dailymotion" -> if (!FirebaseRC.embedConfig.isDailymotionEmbedEnabled()) {
                        element.remove()
                    }

                    "embed_youtube" -> if (!FirebaseRC.embedConfig.isYoutubeEmbedEnabled()) {
                        element.remove()
                    }

                    "embed_brightcove" -> if (!FirebaseRC.embedConfig.isBrightcoveEmbedEnabled()) {
                        element.remove()
                    }
                }
            }
        }
        body = doc.body().children().outerHtml()
    }

    private fun changeVideoTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("video[media_id]")
        if (elements.isEmpty()) {
            return
        }
        val size: Int = elements.size
        if (size > 0) {
            for (index in 0 until size) {
                val element = elements[index]
                val media_id: String = element.attr("media_id")
                val player = element.attr("player")
                val url: String?
                url = if ("dailymotion".equals(player, ignoreCase = true)
                    && FirebaseRC.embedConfig.isDailymotionEmbedEnabled()
                ) {
                    "https://www.dailymotion.com/embed/video/$media_id"
                } else if ("youtube".equals(player, ignoreCase = true)
                    && FirebaseRC.embedConfig.isYoutubeEmbedEnabled()
                ) {
                    "https://www.youtube.com/embed/$media_id"
                } else {
                    element.remove()
                    null
                }
                if (url != null) {
                    val newElement = Element(Tag.valueOf("iframe"), "")

                    newElement.attr("width", "100%")
                    newElement.attr("scrolling", "no")
                    newElement.attr("frameborder", "0")
                    newElement.attr("allowscriptaccess", "always")
                    newElement.attr("allowfullscreen", "true")
                    newElement.attr("src", url)
                    element.replaceWith(newElement)
                }
            }
        }

        body = doc.body().children().outerHtml()
    }

    /**
     * bodyForEntete keeps the full current body, while body loses every div whose type starts with
     * entete_.
     */
    private fun saveAndRemoveEnteteBody() {
        bodyForEntete = body
        val doc =
            Jsoup.parse(bodyForEntete)
        val elements = doc.select("div[type^=entete_]")
        for (element in elements) {
            element.remove()
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * Each embed_brightcove div that contains an iframe is replaced by a video.js video element
     * whose data attributes are parsed from the iframe src. When Brightcove is disabled the div is
     * removed. The data_ variables live outside the loop, so the script appended afterwards uses
     * the values of the last embed converted.
     */
    private fun changeBrightCoveEmbed() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("div[type=embed_brightcove]")
        var data_account = ""
        var data_player = ""

        var data_video_id = ""
        var data_application_id = ""
        for (element in elements) {
            if (!FirebaseRC.embedConfig.isBrightcoveEmbedEnabled()) {
                element.remove()
                continue
            }

            val iframe = element.select("iframe")
            if (iframe.isNotEmpty()) {
                val url = iframe[0].attr("src")
                // The account is the path segment after the host, the
                // application id is the text between the first '_' after that segment and the next
                // '/', and the video id is everything after the first '='.
                val start = url.indexOf("/", url.indexOf("//") + 2) + 1
                val end = url.indexOf("/", start)
                val underscoreIndex = url.indexOf("_", end)
                val endFor = url.indexOf("/", underscoreIndex)

                data_account = url.substring(start, end)
                data_video_id = url.substring(url.indexOf("=", 0) + 1, url.length)
                data_player = HtmlParser.getFormatedDataPlayer(url,
                    FirebaseRC.brightCoveConfig.brightCovePlayerRules(),
                    underscoreIndex, end, ProfileManager.isPremium())
                data_application_id = url.substring(underscoreIndex + 1, endFor)

                // The height is 16:9 of the screen width in density-independent units minus 30.
                // Tablets subtract a further 40 in portrait or 84 in landscape. A 1080 px phone at
                // density 3 gives (360 - 30) * 9 / 16 = 185 after integer division.
                var videoHeight: Int
                if (!DeviceManager.isTablet()) {
                    videoHeight = ((DeviceManager.getSCREEN_WIDTH() / DeviceManager.getSCREEN_DENSITY() - 30)
                        .toInt() * 9 / 16)
                } else {
                    if (!Utils.isScreenLandscape()) {
                        videoHeight = ((DeviceManager.getSCREEN_WIDTH() / DeviceManager.getSCREEN_DENSITY() - 30f - 40f)
                            .toInt() * 9 / 16)
                    } else {
                        videoHeight = ((DeviceManager.getSCREEN_WIDTH() / DeviceManager.getSCREEN_DENSITY() - 30f - 84f)
                            .toInt() * 9 / 16)
                    }
                }
                val newElement = Element(Tag.valueOf("video"), "")
                newElement.attr("width", "100%")
                newElement.attr("height", videoHeight.toString() + "px")
                newElement.attr("data-account", data_account)
                newElement.attr("data-type", "brightcove")
                newElement.attr("data-video-id", data_video_id)
                newElement.attr("data-player", data_player)
                newElement.attr("data-embed", data_application_id)
                newElement.attr("data-application-id", "")
                newElement.attr("class", "video-js")
                newElement.attr("controls", "")
                element.replaceWith(newElement)
                // Live articles, matched on type.name and not on slug, get a player script right
                // after each video.
                if ("live".equals(type.name, ignoreCase = true)) {
                    newElement.after(generateBrightcoveScript(data_account, data_player, data_application_id))
                }
            }
        }

        // Non-live articles instead get a single script appended to the end of body, unless a
        // script whose src contains brightcove is already present. The condition counts every
        // matched div, including ones that were removed.
        if (elements.size > 0 && !"live".equals(type.name, ignoreCase = true)) {
            val scripts = doc.select("script")
            if (scripts.size > 0) {
                var alreadyInclude = false
                for (script in scripts) {
                    val srcValue = script.attr("src")
                    if (srcValue.contains("brightcove")) {
                        alreadyInclude = true
                        break
                    }
                }
                if (!alreadyInclude) {
                    doc.body().appendChild(generateBrightcoveScript(data_account, data_player, data_application_id))
                }
            } else {
                doc.body().appendChild(generateBrightcoveScript(data_account, data_player, data_application_id))
            }
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * The script src is built as players.brightcove.net/account/player_embed/index.min.js.
     */
    private fun generateBrightcoveScript(dataAccount: String, data_player: String, data_embed: String): Element {
        val script = Element(Tag.valueOf("script"), "")
        val srcBrightcove =
            "https://players.brightcove.net/$dataAccount/${data_player}_$data_embed/index.min.js"
        script.attr("src", srcBrightcove)
        return script
    }

    /**
     * Divs whose class contains flourish are removed when Flourish embeds are disabled; otherwise
     * they are left as they are.
     */
    private fun changeFlourishTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("div[class*=flourish]")
        if (elements.isEmpty()) {
            return
        }
        for (element in elements) {
            if (!FirebaseRC.embedConfig.isFlourishEmbedEnabled()) {
                element.remove()
            }
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * Each tweet carrying a media_id that matches a stored tweet becomes a blockquote with class
     * twitter-tweet, holding a link to the tweet URL. Unmatched ids are left in place. When
     * Twitter embeds are disabled, every such tweet is removed.
     */
    private fun changeTweetTag() {
        val doc = Jsoup.parse(body)
        val elements = doc.select("tweet[media_id]")
        if (elements.isEmpty()) {
            return
        }
        val size: Int = elements.size
        if (size > 0) {
            for (index in 0 until size) {
                if (!FirebaseRC.embedConfig.isTwitterEmbedEnabled()) {
                    elements[index].remove()
                } else {
                    val element = elements[index]
                    val id = element.attr("media_id")
                    val tweetToDisplay = getTweetById(id)
                    if (tweetToDisplay != null) {
                        val newElement = Element(Tag.valueOf("blockquote"), "")
                        newElement.attr("class", "twitter-tweet")

                        val a = newElement.appendElement("a")
                        a.attr("href", tweetToDisplay.getTweetUrl())
                        element.replaceWith(newElement)
                    }
                }
            }
        }
        body = doc.body().children().outerHtml()
    }

    /**
     * The write order must stay identical to the read order in the Parcel constructor, or the
     * fields will be read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(body)
        parcel.writeTypedList(collections)
        parcel.writeString(bodyForEntete)
        parcel.writeString(mTitleMedium)
        parcel.writeParcelable(blog, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Article the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Article> {
        override fun createFromParcel(parcel: Parcel): Article {
            return Article(parcel)
        }

        override fun newArray(size: Int): Array<Article?> {
            return arrayOfNulls(size)
        }
    }
}

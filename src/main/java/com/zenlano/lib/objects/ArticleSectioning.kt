/*
 * Turns an Article into an ordered list of header, body and footer sections whose elements are
 * typed by the integer codes in the companion object. defaultSectioning builds the header first
 * and records any audio podcast id in podcastIdInHeader. It then rewrites article.body, adding a
 * toaster tag and, for locked premium content, truncating it, before parsing the body into
 * elements and dropping the body podcast that repeats the header one. The footer depends on
 * Outbrain readiness and on related links. The public podcast helpers split html elements around
 * podcast tags.
 */
package com.zenlano.lib.objects

import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.outbrain.OutbrainManager
import com.zenlano.lib.parsers.ArticleBodyParser
import com.zenlano.lib.tools.HtmlParser
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class ArticleSectioning {

    class Section(val type: Group, val items: ArrayList<Element>)
    /**
     * value holds an html fragment, a podcast id or, for dynamicSpace, a size string such as "50";
     * in this class position is only assigned to html elements, and podcastId only to podcast and
     * audio elements.
     */
    class Element(
        var type: Int,
        var value: String,
        var position: Int?,
        var podcastId: String?,
    ) {
        constructor(type: Int) : this(type, "", null, null)
        constructor(type: Int, value: String) : this(type, value, null, null)
    }

    /**
     * Values for Element.type; each code is unique but the set is not contiguous, with gaps such
     * as 9 to 11 and 36 to 49.
     */
    companion object {
        const val toasterTag = "toaster"
        const val adTagClassName = "tead"
        const val inReadTagClassName = "inRead"
        const val podcastQuery = "podcast"
        /**
         * Raw opening tag of the Teads paragraph; placeToasterTagInBody matches it as an exact
         * substring, so the same tag with other quoting or extra attributes is not detected.
         */
        const val pTeads = "<p class=\"$adTagClassName\">"
        const val cover = 0
        const val category = 1
        const val title = 2
        const val credits = 3
        const val info = 4
        const val lead = 5
        const val html = 6
        const val grouping = 7
        const val audioElement = 8
        const val subscribe = 12
        const val blockAbo = 13
        const val inReadAbo = 14
        const val teads = 21
        const val outbrain = 20
        const val googleAd = 22
        const val podcast = 23
        const val toaster = 24
        const val spacing = 33
        const val endOfArticle = 34
        const val dynamicSpace = 35
        const val border = 30
        const val articleLineSeparator = 31
        const val endOfBody = 32

        const val articleBodyImage = 50
        const val articleBodyImageCredits = 51
        const val articleBodyTitle = 52
        const val articleBodyReadMore = 53
        const val articleBodyText = 54
        const val articleBodyDropCap = 55
        const val articleBodyAd = 56
        const val articleBodyQuote = 57
        const val articleBodyUndefined = 59
    }

    enum class Group {
        HEADER, BODY, FOOTER
    }

    /**
     * Set by defaultSectioning before the body is built, so buildBodySection can drop the inline
     * podcast already carried by the header audio element.
     */
    private var podcastIdInHeader: String? = null

    fun defaultSectioning(article: Article): ArrayList<Section> {
        val sections = ArrayList<Section>()

        val headerElements = ArrayList<Element>()
        headerElements.add(Element(title))
        headerElements.add(Element(lead))
        headerElements.add(Element(info))
        headerElements.add(Element(cover))

        if (article.isArticleAudio()) {
            val audioElem = Element(audioElement)
            podcastIdInHeader = article.audiblePodcastId
            audioElem.podcastId = podcastIdInHeader
            headerElements.add(audioElem)
        }

        headerElements.add(Element(credits))
        sections.add(Section(Group.HEADER, headerElements))

        // When the body has no toaster, article.body is replaced by Jsoup's re-serialized document
        // even if there were too few paragraphs to insert one.
        if (Jsoup.parse(article.body).select(toasterTag).isEmpty()) article.body = placeToasterTagInBody(article.body)
        sections.add(buildBodySection(article))

        val footerElements = ArrayList<Element>()
        footerElements.add(Element(endOfBody))
        // With Outbrain ready the footer is endOfBody, endOfArticle, outbrain; otherwise related
        // links add grouping and spacing, null or empty links add a dynamicSpace of 50, and
        // endOfArticle closes it.
        if (OutbrainManager.isOutbrainReadyToDisplay(ProfileManager.isPremium())) {
            footerElements.add(Element(endOfArticle))
            footerElements.add(Element(outbrain))
        } else {
            val isRelativesArticlesFilled = article.getRelativeLinks()?.isNotEmpty()
            isRelativesArticlesFilled?.let { hasRelatedArticles ->
                if (hasRelatedArticles) {
                    footerElements.add(Element(grouping))
                    footerElements.add(Element(spacing))
                } else {
                    footerElements.add(Element(dynamicSpace, "50"))
                }
            } ?: footerElements.add(Element(dynamicSpace, "50"))

            footerElements.add(Element(endOfArticle))
        }
        sections.add(Section(Group.FOOTER, footerElements))

        return sections
    }

    private fun placeToasterTagInBody(body: String): String {
        val document: Document = Jsoup.parse(body)
        val pTags = document.select("p")

        // Targets the third paragraph, or the fourth when the Teads paragraph takes a p slot; e.g.
        // with Teads the body needs at least 4 paragraphs and the toaster goes before the 4th.
        val indexToaster = if (body.contains(pTeads)) 3 else 2
        if (pTags.size >= indexToaster + 1) {
            val toasterElement = org.jsoup.nodes.Element(toasterTag)
            pTags[indexToaster].before(toasterElement)
        }
        // Jsoup.parse wraps fragments in a full html/head/body document, and this returns that
        // whole document.
        return document.html()
    }

    private fun buildBodySection(article: Article): Section {
        val bodySectionElements = ArrayList<Element>()

        // Non-premium articles are parsed whole; premium articles are truncated and followed by a
        // blockAbo element unless the user is premium or in trial.
        if (!article.premium) {
            parseBody(article, bodySectionElements)
        } else {
            if (!ProfileManager.isPremiumOrInTrialPeriod()) article.body = splitBodyForNonPremium(article)
            parseBody(article, bodySectionElements)
            if (!ProfileManager.isPremiumOrInTrialPeriod()) bodySectionElements.add(Element(blockAbo))
        }

        // Only the first podcast matching the header id is removed, and a null podcastId never
        // matches.
        val podcastElements: Element? = bodySectionElements.find {
            it.type == podcast && it.podcastId != null && it.podcastId == podcastIdInHeader
        }
        podcastElements?.let { bodySectionElements.remove(it) }

        return Section(Group.BODY, bodySectionElements)
    }

    private fun splitBodyForNonPremium(article: Article): String {
        val paragraphs: Elements = Jsoup.parse(article.body).select("p")
        // Keeps four paragraphs when there are more than two, otherwise two; HtmlParser performs
        // the split.
        val indexToSplit = if (paragraphs.size > 2) 4 else 2
        val splitBody: String = HtmlParser.splitHtmlWithTagAndIndex(article.body, "</p>", indexToSplit).first as String

        // Uses the untruncated body, because the caller assigns the result to article.body only
        // after this returns; integer math, e.g. keeping 250 of 1000 chars gives 100 - 25 = 75.
        article.percentageOfTextTruncated = 100 - (splitBody.length * 100) / (article.body.length)
        return splitBody
    }

    private fun parseBody(article: Article, bodyElements: ArrayList<Element>) {
        // A null result adds nothing, not even the leading spacing element.
        val elementList: List<Element>? = ArticleBodyParser().parseContent(article)
        elementList?.let {
            bodyElements.add(Element(spacing))
            it.forEach { element ->
                bodyElements.add(element)
            }
        }
    }

    /**
     * Appends every element in order and numbers only html ones after lastHtmlPosition; e.g. 2
     * with [html, podcast, html] gives positions 3 and 4 and returns 4. The default -1 starts
     * numbering at 0.
     */
    fun completeBodyElementListWithNewElementsAndGetLastHtmlPosition(bodyElements: ArrayList<Element>, elementsToAdd: ArrayList<Element>, lastHtmlPosition: Int = -1): Int {
        var mLastHtmlPosition = lastHtmlPosition
        elementsToAdd.forEach { element ->
            if (element.type == html) {
                element.position = ++mLastHtmlPosition
            }
            bodyElements.add(element)
        }
        return mLastHtmlPosition
    }

    fun parsePodcastInHtmlElement(element: Element): ArrayList<Element> {
        val bodyText = element.value
        val document = Jsoup.parse(bodyText)
        val podcastTags: Elements = document.select(podcastQuery)

        // With no podcast tag the original element comes back in a one-item list; otherwise new
        // elements replace it, without its position.
        return if (podcastTags.size == 0) arrayListOf(element) else parsePodcastsInBody(bodyText, podcastTags.size)
    }

    /**
     * Repeatedly splits the remaining body at its first podcast, emitting the html before it and
     * the podcast, while the html after it becomes the next body. That trailing html is emitted
     * only after the last podcast, so nothing is duplicated; e.g. A, x, rest, then B, y, C gives
     * A, x, B, y, C. A split holding only the trailing part, or an empty body, ends the loop
     * early.
     */
    fun parsePodcastsInBody(body: String, podcastCount: Int): ArrayList<Element> {
        var body = body
        val elementList = ArrayList<Element>()
        var index = 0

        while (index < podcastCount) {
            if (body.isNotEmpty()) {
                val bodyElementsList = splitBodyForPodcast(body)
                if (bodyElementsList.size >= 2) {
                    if (bodyElementsList[0].type == html) {
                        elementList.add(bodyElementsList[0])
                        elementList.add(bodyElementsList[1])
                        body = bodyElementsList[2].value
                    } else {
                        elementList.add(bodyElementsList[0])
                        body = bodyElementsList[1].value
                    }
                    index++
                    if (index < podcastCount) continue
                    if (bodyElementsList.size == 3) elementList.add(bodyElementsList[2]) else elementList.add(bodyElementsList[1])
                } else {
                    elementList.addAll(bodyElementsList)
                    index = podcastCount // There's no other podcast insertions
                }
            } else {
                index = podcastCount
            }
        }

        return elementList
    }

    /**
     * Returns up to three elements in order: the html before the first podcast tag if it is not
     * blank, a podcast element whose value and podcastId are both the tag's id, and the html after
     * the closing tag, which is always added even when blank. Jsoup's attr gives an empty string
     * for a missing id, so a found tag always yields a podcast element.
     */
    fun splitBodyForPodcast(body: String): ArrayList<Element> {
        val elementList = ArrayList<Element>()
        val document: Document = Jsoup.parse(body)
        val podcastTag: org.jsoup.nodes.Element? = document.selectFirst(podcastQuery)
        val podcastId: String? = podcastTag?.attr("id")

        val preElement = Element(html)
        preElement.value = HtmlParser.getBodyBeforeTag(body, "<$podcastQuery")
        if (preElement.value.isNotBlank()) elementList.add(preElement)
        podcastId?.let { elementList.add(Element(podcast, it, null, podcastId)) }

        val postElement = Element(html)
        postElement.value = HtmlParser.getBodyAfterTag(body, "</$podcastQuery>", 2)
        elementList.add(postElement)

        return elementList
    }
}

/*
 * Converts an article's HTML body into an ordered, flat list of ArticleSectioning.Element blocks,
 * then inserts spacing blocks between neighbouring blocks. parseContent parses the body with Jsoup
 * and passes the body's child nodes to a recursive walk. The walk either goes down into container
 * nodes, turns embed, HTML and ad nodes into single blocks, or turns text into title or text
 * blocks, joining consecutive text into one block. A second pass looks up each adjacent pair of
 * block types in a fixed table to pick a spacer size. Two fields are shared state: article, set at
 * the start of each parse and read by the Teads check, and htmlElementIndex, which numbers HTML
 * blocks and is never reset, so a reused instance keeps counting up.
 */
package com.zenlano.lib.parsers

import android.util.Log
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.tools.StringHelper
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * A class capable of parsing an [Article]'s body HTML.
 * By use of this parser, the body can be converted into a list of [ArticleSectioning.Element].
 */
class ArticleBodyParser {
    companion object {
        /**
         * Used as the Logcat tag for every error this parser logs.
         */
        const val tag = "ArticleBodyParser"
    }

    /**
     * Assigned at the start of parseContent and read only in the Teads branch; reading it before
     * any parseContent call throws UninitializedPropertyAccessException.
     */
    private lateinit var article: Article
    /**
     * Running number given to each HTML block and incremented afterwards, so HTML blocks are
     * numbered 0, 1, 2 in document order.
     */
    private var htmlElementIndex: Int = 0
    /**
     * A node with one of these names becomes a title block of type 52, both in the text path and
     * as the first check in the embed conversion.
     */
    private val titleTagList = listOf("h1", "h2", "h3", "h4", "h5", "h6")
    /**
     * Matched exactly against node names, and also as substrings of class values in isEmbedNode,
     * so a class such as "readmore-box" also counts as an embed.
     */
    private val embedNodes = listOf("readmore", "citation", "img", "span", "podcast", "flourish", "toaster", "inRead")
    /**
     * Nodes with these names are kept whole as one HTML block, and their children are never
     * walked.
     */
    private val htmlNodes = listOf("iframe", "video", "instagram_post")

    /**
     * Returns a list of [ArticleSectioning.Element] on the [Article]'s body.
     * Each element corresponds to a piece of content such as text, HTML or images from URL links.
     * On Error, it will send a message to Logcat and return null.
     */
    fun parseContent(article: Article): MutableList<ArticleSectioning.Element>? {
        this.article = article
        val content = article.body

        // An empty string returns null before Jsoup runs, while a string of only whitespace still
        // goes on to the next check.
        if (content.isEmpty()) {
            Log.e(tag, "Cannot parse empty content")
            return null
        }

        val document = Jsoup.parse(content)
        val body = document.body()

        // childrenSize counts only element children, so a body made only of bare text also returns
        // null here, even though childNodes would not be empty.
        if (body.childrenSize() == 0) {
            Log.e(tag, "Content contains no nodes, cannot parse it")
            return null
        }

        val result = mutableListOf<ArticleSectioning.Element>()

        // childNodes includes text nodes as well as elements, so loose text between tags is also
        // turned into blocks.
        val nodes = body.childNodes()
        createArticleSectioningElementsFromNodes(nodes, result)
        // Spacing runs only after all content blocks exist, so it sees the final order after text
        // merging.
        addMarginsBetweenBlocks(result)

        return result
    }

    private fun addMarginsBetweenBlocks(result: MutableList<ArticleSectioning.Element>) {
        // Iterates a snapshot because each insertion shifts positions in result; for [text, image]
        // the pair at index 0 gives a "50" spacer inserted at 1, giving [text, spacer, image], and
        // the last element has no next element and gets nothing.
        val articleBlocksCopy = ArrayList(result)
        articleBlocksCopy.forEachIndexed { index, element ->
            if (index < articleBlocksCopy.size - 1) {
                // If we're not at the very end of the list
                val nextElement = articleBlocksCopy[index+1]
                buildSpaceBlock(element, nextElement)?.also {
                    // indexOf finds the first element equal to this one, so if two blocks compare
                    // equal, the spacer goes after the first of them.
                    val currentElementIndex = result.indexOf(element)
                    if (currentElementIndex >= 0) {
                        result.add(currentElementIndex + 1, it)
                    }
                }
            }
        }
    }

    // Based on the type of article block, build a margin block to put in between the current one and the next
    // one.
    private fun buildSpaceBlock(
        currentElement: ArticleSectioning.Element,
        nextElement: ArticleSectioning.Element
    ): ArticleSectioning.Element? {
        // The outer key is the current block's type and the inner key is the next block's type;
        // for example title 52 then text 54 gives "40", and text 54 then text 54 gives null.
        // Toaster 24 always gets "40" whatever follows, types without a branch here (for example
        // image 50 or podcast 23) never get a spacer after them, and a next type of 55 never gets
        // one.
        return when (currentElement.type) {
            54 -> { // text
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("30")// html
                    14 -> createDynamicSpacingBlock("30")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> createDynamicSpacingBlock("60")// title
                    53 -> createDynamicSpacingBlock("50")// read more
                    54 -> null// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("50")// quote
                    else -> null
                }
            }
            6 -> { // html
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("20")// html
                    14 -> createDynamicSpacingBlock("30")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("30")// image
                    52 -> createDynamicSpacingBlock("40")// title
                    53 -> createDynamicSpacingBlock("30")// read more
                    54 -> createDynamicSpacingBlock("30")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("30")// quote
                    else -> null
                }
            }
            14 -> { // in-read
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("30")// html
                    14 -> createDynamicSpacingBlock("30")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> createDynamicSpacingBlock("60")// title
                    53 -> createDynamicSpacingBlock("50")// read more
                    54 -> createDynamicSpacingBlock("30")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("50")// quote
                    else -> null
                }
            }
            24 -> { // toaster
                createDynamicSpacingBlock("40")
            }
            51 -> { // credits
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("30")// html
                    14 -> createDynamicSpacingBlock("30")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> createDynamicSpacingBlock("50")// title
                    53 -> createDynamicSpacingBlock("50")// read more
                    54 -> createDynamicSpacingBlock("50")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("50")// quote
                    else -> null
                }
            }
            52 -> { // title
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("20")// html
                    14 -> createDynamicSpacingBlock("50")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> null// title
                    53 -> createDynamicSpacingBlock("50")// read more
                    54 -> createDynamicSpacingBlock("40")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("50")// quote
                    else -> null
                }
            }
            53 -> { // read more, spaced like a quote
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("50")// html
                    14 -> createDynamicSpacingBlock("50")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> createDynamicSpacingBlock("60")// title
                    53 -> createDynamicSpacingBlock("40")// read more
                    54 -> createDynamicSpacingBlock("50")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("40")// quote
                    else -> null
                }
            }
            55 -> {
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("20")// html
                    14 -> createDynamicSpacingBlock("30")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> createDynamicSpacingBlock("60")// title
                    53 -> createDynamicSpacingBlock("50")// read more
                    54 -> createDynamicSpacingBlock("30")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("50")// quote
                    else -> null
                }
            }
            57 -> { // quote
                when (nextElement.type) {
                    6 -> createDynamicSpacingBlock("50")// html
                    14 -> createDynamicSpacingBlock("50")// in-read
                    22 -> createDynamicSpacingBlock("40")
                    50 -> createDynamicSpacingBlock("50")// image
                    52 -> createDynamicSpacingBlock("60")// title
                    53 -> createDynamicSpacingBlock("40")// read more
                    54 -> createDynamicSpacingBlock("50")// text
                    55 -> null
                    57 -> createDynamicSpacingBlock("40")// quote
                    else -> null
                }
            }
            else -> null
        }
    }

    private fun createArticleSectioningElementsFromNodes(
        nodes: MutableList<Node>,
        result: MutableList<ArticleSectioning.Element>
    ) {
        for (node in nodes) {
            if (isOrContainNonTextElement(node)) {
                // A node is walked into only if it has children, is not a single text child, and
                // is not itself an HTML or embed node; a div wrapping an iframe is therefore
                // walked into, and the iframe then becomes its own block.
                if (node.childNodeSize() > 0 && !isElementContainsOnlyText(node) && !isHtmlNode(node) && !isEmbedNode(node)) {
                    // We are checking for not a htmlNode here,
                    // because we want to put the whole HTML node in one block anyway, so we don't want to check for its children
                    // The same goes with embedNode
                    createArticleSectioningElementsFromNodes(
                        node.childNodes(),
                        result
                    ) // we need to go deeper and check for HTML nodes

                } else {
                    // The conversion returns null only when a Teads ad is not displayable for this
                    // article, and in that case the node is dropped.
                    convertEmbedNodeToArticleSectioningElement(node)?.let {
                        // we got a single embedNode (eg: image), add it
                        result.add(it)
                    }
                }
            } else {
                // A TextNode counts as content when its HTML, turned into styled text, is not
                // blank; an Element counts when it has any text. Headings are checked first, so a
                // heading never merges into the text before it.
                if(((node is TextNode && StringHelper.createSpannedFromHtml(node.toString()).isNotBlank()) || (node is Element && node.hasText())) && titleTagList.contains(node.nodeName())){ // We want the title to be separate
                    result.add(createTitleBlock(node))
                } else if (((node is TextNode && StringHelper.createSpannedFromHtml(node.toString()).isNotBlank()) || (node is Element && node.hasText())) &&
                    result.isNotEmpty() && result.last().type == 54) { // If the previous element was a text block, then add this one to the current one
                    // The previous text block's value is changed in place by adding a line break
                    // and this node's HTML, and the same object is then removed and added again at
                    // the end of the list.
                    val lastElement = result.last()
                    lastElement.value = lastElement.value + "<br />" + node
                    result.remove(result.last())
                    result.add(lastElement)
                } else {
                    if ((node is TextNode && StringHelper.createSpannedFromHtml(node.toString()).isNotBlank()) || (node is Element && node.hasText())) {
                        // We are checking if the node html string is blank (which means it contains no content) and ignore it
                        when {
                            // Text that opens the result becomes an HTML block (type 6) and uses
                            // up an htmlElementIndex; because its type is not 54, the text that
                            // follows does not merge into it and starts a new text block.
                            result.isEmpty() -> result.add(createHtmlBlock(node))
                            else -> result.add(createTextBlock(node))
                        }
                    }
                }
            }
        }
    }

    /**
     * Branches are checked in order and the first match wins, so a heading is always a title even
     * if it also has a readmore class; anything that matches no branch becomes a text block of
     * type 54.
     */
    private fun convertEmbedNodeToArticleSectioningElement(node: Node): ArticleSectioning.Element? {
        val attributes = node.attributes()
        return when {
            titleTagList.contains(node.nodeName()) -> createTitleBlock(node)
            node.nodeName() == "toaster" -> createToasterBlock()
            // Readmore, by tag name or by an exact class, and citation need at least one child
            // node; without one they fall through to the later branches.
            node.childNodeSize() > 0 && (node.nodeName() == "readmore" || attributes.any { it.key == "class" && it.value == "readmore" }) -> { // Creating readmoreBlock
                createReadMoreBlock(node)
            }
            node.childNodeSize() > 0 && attributes.any { it.key == "class" && it.value == "citation" } -> { // Creating quoteBlock
                createQuoteBlock(node)
            }
            // An img with a missing or blank src skips this branch and ends up as an HTML or text
            // block.
            node.nodeName() == "img" && attributes.any { it.key == "src" && it.value.isNotBlank() } -> { // Creating imageBlock
                createImageBlock(node.attr("src"))
            }
            node.nodeName() == "span" && attributes.any { it.key == "class" && it.value == "font-credit" } -> { // Creating creditsBlock
                createCreditsBlock(node)
            }
            node.nodeName() == "podcast" && attributes.any { it.key == "id" && it.value.isNotBlank() } -> { // Creating podcastBlock
                createPodcastBlock(node.attr("id"))
            }
            node.nodeName() == "p" && attributes.any { it.key == "class" && it.value == "tead" } -> { // Creating Tead block
                // Whether a Teads block is emitted is decided for each article from the remote
                // configuration.
                val teadsConfig =  FirebaseRC.teadsConfig
                if (teadsConfig.isTeadsAdDisplayable(article)) {
                    createTeadsBlock()
                } else {
                    null
                }
            }
            node.nodeName() == "p" && attributes.any { it.key == "class" && it.value == "inRead" } -> createInReadBlock()
            isOrContainingHtmlNode(node) -> createHtmlBlock(node)
            else -> createTextBlock(node)
        }
    }

    /**
     * A true result sends the node down the embed path in the caller, where it is either walked
     * into or converted as a whole.
     */
    private fun isOrContainNonTextElement(node: Node): Boolean {
        // Potentially add other checks to know where we should delve deeper into
        return isAdElement(node)
                || isEmbedNode(node)
                || isOrContainingHtmlNode(node)
    }

    private fun isAdElement(node: Node): Boolean {
        // Matches only a class value that is exactly "tead", not one that merely contains it.
        return node.attributes().any { it.key == "class" && it.value == "tead" }
    }

    private fun isEmbedNode(node: Node): Boolean {
        // Node names must match exactly, while class values only need to contain one of the embed
        // names.
        return embedNodes.contains(node.nodeName())
                || node.attributes()
            .any { attribute -> attribute.key == "class" && embedNodes.any { attribute.value.contains(it) } }
    }

    private fun isOrContainingHtmlNode(node: Node): Boolean {
        // Looks at the node itself and its direct children only, not deeper descendants. Any
        // attribute value containing "flourish", or equal to "fb-post" or "twitter-tweet", also
        // counts.
        return htmlNodes.contains(node.nodeName())
                || node.childNodes().any { htmlNodes.contains(it.nodeName()) }
                || node.attributes().any { it.value.contains("flourish") }
                || node.attributes().any { it.value == "fb-post" }
                || node.attributes().any { it.value == "twitter-tweet" }
    }

    private fun isHtmlNode(node: Node): Boolean {
        // Unlike isOrContainingHtmlNode, this ignores children and flourish, so a wrapper around
        // an iframe is not an HTML node here and the caller walks into it.
        return htmlNodes.contains(node.nodeName())
                || node.attributes().any { it.value == "fb-post" }
                || node.attributes().any { it.value == "twitter-tweet" }
    }

    private fun isElementContainsOnlyText(node: Node): Boolean {
        // For example a p element holding only text gives true, while a p element wrapping a b
        // element gives false.
        return node.childNodeSize() == 1 && node.childNode(0) is TextNode
    }

    private fun createTextBlock(node: Node): ArticleSectioning.Element {
        // Jsoup's Node.toString returns the node's outer HTML, so the block keeps the tags as well
        // as the text.
        return ArticleSectioning.Element(
            54,
            node.toString()
        )
    }

    private fun createReadMoreBlock(node: Node): ArticleSectioning.Element {
        return ArticleSectioning.Element(
            53,
            node.toString()
        )
    }

    private fun createToasterBlock(): ArticleSectioning.Element {
        return ArticleSectioning.Element(
            24
        )
    }

    private fun createQuoteBlock(node: Node): ArticleSectioning.Element {
        return ArticleSectioning.Element(
            57,
            node.toString()
        )
    }

    private fun createTitleBlock(node: Node): ArticleSectioning.Element {
        return ArticleSectioning.Element(
            52,
            node.toString()
        )
    }

    private fun createCreditsBlock(node: Node): ArticleSectioning.Element {
        return ArticleSectioning.Element(
            51,
            node.toString()
        )
    }

    private fun createDynamicSpacingBlock(value: String): ArticleSectioning.Element {
        // The value is the spacer size as a string taken from the table in buildSpaceBlock, stored
        // under type 35.
        return ArticleSectioning.Element(
            35,
            value
        )
    }

    private fun createImageBlock(url: String): ArticleSectioning.Element {
        return ArticleSectioning.Element(
            50,
            url
        )
    }

    private fun createPodcastBlock(id: String): ArticleSectioning.Element {
        // The podcast id is passed in both the value slot and the last slot, with null in the
        // index slot.
        return ArticleSectioning.Element(
            23,
            id,
            null,
            id
        )
    }

    private fun createHtmlBlock(node: Node): ArticleSectioning.Element {
        // Uses the current counter value before incrementing it, so the first HTML block gets
        // index 0.
        val block = ArticleSectioning.Element(
            6,
            node.toString(),
            htmlElementIndex,
            null
        )
        htmlElementIndex++
        return block
    }

    private fun createTeadsBlock(): ArticleSectioning.Element =
        ArticleSectioning.Element(21)

    private fun createInReadBlock(): ArticleSectioning.Element =
        ArticleSectioning.Element(14)
}

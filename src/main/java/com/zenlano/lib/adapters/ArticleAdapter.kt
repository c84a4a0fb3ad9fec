/*
 * Turns an article's list of sectioning elements into RecyclerView rows, picking a view holder by
 * each element's integer type, and can append smart-feed rows after the article rows.
 * refreshArticle fills mList, and the counting, view-type and binding callbacks all read from it.
 * When obSmartFeed is set, every position at or past mList.size is handed to the feed, and view
 * types the feed claims are built by the feed. Binding also records where some rows sit (the offer
 * block, the in-read block, end markers) in public fields, and caches the web views built for HTML
 * bodies so later binds can reuse them. setGroupementId and setObSmartFeed should be called before
 * the list is shown, because the holders and the row count read those values when they are created
 * and counted.
 */
package com.zenlano.lib.adapters

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.outbrain.OBSDK.SmartFeed.OBSmartFeed
import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.DoNothingViewHolder
import com.zenlano.lib.adapters.viewholder.GoogleAdViewHolder
import com.zenlano.lib.adapters.viewholder.article.ArticleBlockAboViewHolder
import com.zenlano.lib.adapters.viewholder.article.ArticleCategoryViewHolder
import com.zenlano.lib.adapters.viewholder.article.ArticleInfoViewHolder
import com.zenlano.lib.adapters.viewholder.article.ArticleLeadViewHolder
import com.zenlano.lib.adapters.viewholder.article.AudioComponentViewHolder
import com.zenlano.lib.adapters.viewholder.article.CoverViewHolder
import com.zenlano.lib.adapters.viewholder.article.CreditsViewHolder
import com.zenlano.lib.adapters.viewholder.article.DropCapBlockVH
import com.zenlano.lib.adapters.viewholder.article.EmbedBlockVH
import com.zenlano.lib.adapters.viewholder.article.EndOfBodyViewHolder
import com.zenlano.lib.adapters.viewholder.article.HtmlBodyViewHolder
import com.zenlano.lib.adapters.viewholder.article.ImageBlockVH
import com.zenlano.lib.adapters.viewholder.article.InReadAboViewHolder
import com.zenlano.lib.adapters.viewholder.article.PodcastViewHolder
import com.zenlano.lib.adapters.viewholder.article.RelatedLinksViewHolder
import com.zenlano.lib.adapters.viewholder.article.TeadsViewHolder
import com.zenlano.lib.adapters.viewholder.article.TextBlockVH
import com.zenlano.lib.adapters.viewholder.article.TitleViewHolder
import com.zenlano.lib.listener.OfferClickListener
import com.zenlano.lib.managers.ads.TeadsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.objects.OfferItem
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.views.VideoEnabledWebView

/**
 * article may be null, so every binding passes nullable fields such as article?.lead. offerItems
 * is shared with the offers adapter and mutated by its click listener.
 */
class ArticleAdapter(
    private val articleActions: ArticleActions,
    private val article: Article?,
    private val offerItems: List<OfferItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing rows for the article part of the list. It is cleared and refilled only by
     * refreshArticle, and refreshFontSize rewrites the value of its first type-6 element.
     */
    private var mList = arrayListOf<ArticleSectioning.Element>()
    /**
     * Passed to HtmlBodyViewHolder when it is created and to RelatedLinksViewHolder on bind, so a
     * value set later reaches only holders that are created or bound after the change.
     */
    private var mGroupementId: String? = null
    /**
     * Web views for HTML body rows, keyed by the element's own position field rather than the
     * adapter position. It is cleared whenever the list is replaced or the HTML is regenerated,
     * which forces new views to be built.
     */
    private var webViewList = SparseArray<VideoEnabledWebView>()
    private val teadsManager = TeadsManager()
    /**
     * The click listener marks exactly the offer whose id matches skuId as selected and clears all
     * others. It then rebinds the type-13 row so that row shows the new selection.
     */
    private var offersAdapter: OffersAdapter? = OffersAdapter(offerItems, object : OfferClickListener {
        override fun onClick(skuId: String) {
            offerItems.forEach { it.isSelected = (it.offer.id == skuId) }

            // The search stops at the first element of type 13. It stays -1 when no such element
            // exists, and in that case nothing is notified.
            var position = -1
            for ((index, item) in mList.withIndex()) {
                if (item.type == 13) {
                    position = index
                    break
                }
            }
            if (position > 0) this@ArticleAdapter.notifyItemChanged(position)
        }
    })
    /**
     * Holds the last audio holder bound for a type-8 row, so outside code can reach the current
     * player row. It is not cleared when that holder is recycled.
     */
    var audioComponentViewHolder: AudioComponentViewHolder? = null
    private var obSmartFeed: OBSmartFeed? = null

    /**
     * These row positions are recorded as a side effect of binding or counting. They stay null
     * until the matching row has been bound, and after that they hold the last position bound for
     * that type.
     */
    var inReadAboPosition: Int? = null
    var blockAboPosition: Int? = null
    var endOfArticlePosition: Int? = null
    var endOfOutbrainPosition: Int? = null
    var toasterPosition: Int? = null

    fun setGroupementId(groupmentId: String?) {
        this.mGroupementId = groupmentId
    }

    fun setObSmartFeed(obSmartFeed: OBSmartFeed?) {
        this.obSmartFeed = obSmartFeed
    }

    /**
     * Views are inflated without being attached to parent (false), so the RecyclerView can add
     * them itself. Types 24, 31, 33, 34, 35 and unknown types all get a DoNothingViewHolder, each
     * with a different layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The feed is asked first, so a smart-feed view type wins even if it would also match one
        // of the numbers below.
        return if (obSmartFeed?.isViewTypeBelongToSmartfeed(viewType) == true) {
            obSmartFeed!!.onCreateViewHolder(parent, viewType)
        } else {
            when (viewType) {
                14 -> InReadAboViewHolder(
                    inflater.inflate(
                        R.layout.item_inread_abo,
                        parent,
                        false
                    )
                )
                13 -> ArticleBlockAboViewHolder(
                    inflater.inflate(
                        R.layout.item_article_bloc_abo,
                        parent,
                        false
                    )
                )
                0 -> CoverViewHolder(
                    inflater.inflate(R.layout.item_article_cover, parent, false)
                )
                1 -> ArticleCategoryViewHolder(
                    inflater.inflate(R.layout.item_article_category, parent, false)
                )
                2 -> TitleViewHolder(
                    inflater.inflate(R.layout.item_article_title, parent, false)
                )
                3 -> CreditsViewHolder(
                    inflater.inflate(R.layout.item_article_credits, parent, false)
                )
                4 -> ArticleInfoViewHolder(
                    inflater.inflate(R.layout.item_article_info, parent, false)
                )
                5 -> ArticleLeadViewHolder(
                    inflater.inflate(R.layout.item_article_lead, parent, false)
                )
                6 -> HtmlBodyViewHolder(
                    inflater.inflate(R.layout.item_article_html_body, parent, false),
                    mGroupementId,
                    articleActions,
                    article?.premium
                )
                7 -> RelatedLinksViewHolder(
                    inflater.inflate(
                        R.layout.item_article_related_links, parent, false
                    )
                )
                8 -> AudioComponentViewHolder(
                    inflater.inflate(R.layout.item_article_audio_element, parent, false)
                )
                21 -> TeadsViewHolder(
                    inflater.inflate(R.layout.item_block_teads_ad, parent, false)
                )

                22 -> GoogleAdViewHolder(
                    inflater.inflate(R.layout.item_block_google_ad, parent, false)
                )
                23 -> PodcastViewHolder(
                    inflater.inflate(
                        R.layout.item_article_podcast, parent, false
                    )
                )

                24 -> DoNothingViewHolder(
                    inflater.inflate(
                        R.layout.item_empty, parent, false
                    )
                )

                31 -> DoNothingViewHolder(
                    inflater.inflate(
                        R.layout.item_article_line_separator, parent, false
                    )
                )

                32 -> EndOfBodyViewHolder(
                    inflater.inflate(R.layout.item_end_of_body, parent, false)
                )
                // Both 33 and 34 use the same short spacer layout. Binding treats them
                // differently, because only 34 records endOfArticlePosition.
                33, 34 -> {
                    DoNothingViewHolder(inflater.inflate(R.layout.item_space_short, parent, false))
                }
                35 -> {
                    DoNothingViewHolder(
                        inflater.inflate(R.layout.item_dynamic_space, parent, false)
                    )
                }
                50 -> {
                    ImageBlockVH(inflater.inflate(R.layout.article_image_block, parent, false))
                }
                // Three types share TextBlockVH. onBindViewHolder tells them apart by passing a
                // different TextType and style for 51, 52 and 54.
                51, 52, 54 -> {
                    TextBlockVH(inflater.inflate(R.layout.article_text_block, parent, false))
                }
                53 -> {
                    EmbedBlockVH(inflater.inflate(R.layout.article_read_more_block, parent, false))
                }
                55 -> {
                    DropCapBlockVH(inflater.inflate(R.layout.article_drop_cap_block, parent, false))
                }
                56 -> {
                    GoogleAdViewHolder(inflater.inflate(R.layout.item_block_google_ad, parent, false))
                }
                57 -> {
                    EmbedBlockVH(inflater.inflate(R.layout.article_quote_block, parent, false))
                }
                else -> DoNothingViewHolder(inflater.inflate(R.layout.item_border, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows past the article elements belong to the smart feed. The feed receives mList.size so
        // it can work out its own offset; for example, with 20 elements, position 22 is the feed's
        // third row.
        if (obSmartFeed != null && position >= mList.size) {
            obSmartFeed?.onBindViewHolder(holder, position, mList.size)
            return
        }

        // Each branch casts holder to the class that onCreateViewHolder builds for the same type.
        // The cast holds only while these two mappings stay in step.
        val listElement = mList[position]
        when (listElement.type) {
            // offersAdapter is never set to null here, so the block is always bound, and the same
            // adapter instance is reused across binds.
            13 -> {
                blockAboPosition = position
                offersAdapter?.let {
                    (holder as ArticleBlockAboViewHolder).bindView(
                        article,
                        articleActions,
                        offerItems,
                        it
                    )
                }
            }

            14 -> {
                inReadAboPosition = position
                (holder as InReadAboViewHolder).bindView(article, articleActions)
            }
            0 -> (holder as CoverViewHolder).bindView(
                article,
                articleActions
            )
            1 -> (holder as ArticleCategoryViewHolder).bindView(
                article,
                R.style.categoryArticle,
                article?.label
            )
            2 -> (holder as TitleViewHolder).bindView(
                article?.getTitleForPageArticle(),
                R.style.titleArticle
            )
            3 -> (holder as CreditsViewHolder).bindView(
                article?.getAuthorText(),
                article?.getPublishedAtText()
            )
            4 -> (holder as ArticleInfoViewHolder).bindView(
                article?.readingTime
            )
            5 -> (holder as ArticleLeadViewHolder).bindView(
                R.style.leadArticle,
                article?.lead
            )
            // isLastElement is true only for the row just before the last type-13 element. For
            // example, with the last block at index 9, only position 8 gets true. With no type-13
            // element the index is -1, so no row matches.
            6 -> {
                var isLastElement = false

                val index = mList.indexOfLast {
                    it.type == 13
                }
                if (index - 1 == position) isLastElement = true

                // This shadows the adapter position with the element's own position field.
                // Elements without it are left unbound.
                val position = listElement.position ?: return
                // On a cache hit the cached web view is passed in. If the holder returns null for
                // it, a fresh bind with null replaces the cached entry.
                val webView = webViewList[position, null]
                if (webView != null) {
                    val view =
                        (holder as HtmlBodyViewHolder).bindView(
                            listElement.value,
                            webView,
                            isLastElement
                        )
                    if (view == null) {
                        webViewList.append(
                            position,
                            holder.bindView(listElement.value, null, isLastElement)
                        )
                    }
                } else {
                    // On a cache miss, the web view the holder returns is stored under the
                    // element's position so the next bind can reuse it.
                    webViewList.append(
                        position,
                        (holder as HtmlBodyViewHolder).bindView(listElement.value, null, isLastElement)
                    )
                }
            }
            7 -> (holder as RelatedLinksViewHolder).bindView(
                this.article,
                this.articleActions,
                this.mGroupementId
            )
            // An element without podcastId returns early, so the holder keeps whatever it showed
            // before and audioComponentViewHolder is not updated.
            8 -> {
                val podcastId = listElement.podcastId ?: return
                val audioHolder = holder as AudioComponentViewHolder
                audioComponentViewHolder = audioHolder
                audioHolder.bindView(
                    article,
                    podcastId
                )
            }
            32 -> {}
            // Type 34 has no holder to bind. Its only effect is to record where the end-of-article
            // spacer currently sits.
            34 -> {
                endOfArticlePosition = position
            }
            // A Teads view is built on every bind from the holder's context, the row position and
            // the article URL.
            21 -> {
                val teadsTag =
                    teadsManager.buildTeadsView(holder.itemView.context, position, article?.url)
                (holder as TeadsViewHolder).bindView(teadsTag)
            }
            // Types 56 and 22 bind the same way, using only the first entry of the remote ad list.
            // When that list is empty the holder is left unbound.
            56 -> {
                val articleAdListAppConfig = FirebaseRC.googleAdConfig.getArticleAdList()
                if (articleAdListAppConfig.isNotEmpty()) {
                    val adUnitId = articleAdListAppConfig[0].adUnitId
                    (holder as GoogleAdViewHolder).bindView(
                        adUnitId,
                        GoogleAdViewHolder.MODE.ARTICLE
                    )
                }
            }
            22 -> {
                val articleAdListAppConfig = FirebaseRC.googleAdConfig.getArticleAdList()
                if (articleAdListAppConfig.isNotEmpty()) {
                    val adUnitId = articleAdListAppConfig[0].adUnitId
                    (holder as GoogleAdViewHolder).bindView(
                        adUnitId,
                        GoogleAdViewHolder.MODE.ARTICLE
                    )
                }
            }
            23 -> {
                val podcastId = listElement.podcastId ?: return
                (holder as PodcastViewHolder).bindView(article, podcastId)
            }
            35 -> (holder as DoNothingViewHolder).bindView(
                listElement.value
            )
            // Type 24 only records its position for the toaster. Its holder is an empty
            // DoNothingViewHolder.
            24 -> {
                toasterPosition = position
            }
            50 -> {
                (holder as ImageBlockVH).bindView(listElement.value)
            }
            51 -> {
                (holder as TextBlockVH).bindView(
                    listElement.value,
                    R.style.imageCreditsBodyArticle,
                    articleActions,
                    TextBlockVH.TextType.IMAGE_CREDITS
                )
            }
            52 -> {
                // The style is chosen from SharedPrefManager.fontSize: 0 gives the small style, 2
                // the large style, and any other value, such as 1, gives the default. Types 53, 54
                // and 57 follow the same pattern.
                val textSize = when (SharedPrefManager.fontSize) {
                    0 -> R.style.titleBodyArticleSmall
                    2 -> R.style.titleBodyArticleLarge
                    else -> R.style.titleBodyArticle
                }
                (holder as TextBlockVH).bindView(
                    listElement.value,
                    textSize,
                    articleActions,
                    TextBlockVH.TextType.TITLE
                )
            }
            54 -> {

                val textSize = when (SharedPrefManager.fontSize) {
                    0 -> R.style.textBodyArticleSmall
                    2 -> R.style.textBodyArticleLarge
                    else -> R.style.textBodyArticle
                }
                // This uses the same rule as the HTML body: only the element directly before the
                // last type-13 block is flagged as isBeforeBlockAbo.
                var isLastElement = false
                val index = mList.indexOfLast {
                    it.type == 13
                }
                if (index - 1 == position) isLastElement = true

                (holder as TextBlockVH).bindView(
                    listElement.value,
                    textSize,
                    articleActions,
                    type = TextBlockVH.TextType.TEXT,
                    isBeforeBlockAbo = isLastElement
                )
            }
            53 -> {
                val textSize = when (SharedPrefManager.fontSize) {
                    0 -> R.style.readMoreBodyArticleSmall
                    2 -> R.style.readMoreBodyArticleLarge
                    else -> R.style.readMoreBodyArticle
                }

                var isLastElement = false
                val index = mList.indexOfLast {
                    it.type == 13
                }
                if (index - 1 == position) isLastElement = true
                (holder as EmbedBlockVH).bindViewForReadMore(
                    listElement.value,
                    style = textSize,
                    articleActions,
                    isBeforeBlockAbo = isLastElement
                )
            }
            // The drop-cap block always uses R.style.textBodyArticle, whatever fontSize is set to.
            55 -> {
                (holder as DropCapBlockVH).bindView(
                    listElement.value,
                    R.style.textBodyArticle,
                    articleActions
                )
            }
            57 -> {
                val textSize = when (SharedPrefManager.fontSize) {
                    0 -> R.style.quoteBodyArticleSmall
                    2 -> R.style.quoteBodyArticleLarge
                    else -> R.style.quoteBodyArticle
                }

                var isLastElement = false
                val index = mList.indexOfLast {
                    it.type == 13
                }
                if (index - 1 == position) isLastElement = true
                (holder as EmbedBlockVH).bindViewForQuote(
                    listElement.value,
                    style = textSize,
                    isBeforeBlockAbo = isLastElement
                )
            }
            else -> (holder as DoNothingViewHolder)
        }
    }

    /**
     * Past the article rows the smart feed supplies the type. Inside them it is the element's
     * type, so the type numbers used in onCreateViewHolder and onBindViewHolder must match these
     * values.
     */
    override fun getItemViewType(position: Int) =
        obSmartFeed?.run {
            if (position >= mList.size) this.getItemViewType(position, mList.size) else mList[position].type
        } ?: run { mList[position].type }

    override fun getItemCount(): Int {
        if (obSmartFeed == null) return mList.size
        // Example: 20 elements and a smart feed count of 5 give 25 rows. endOfOutbrainPosition
        // becomes 24, and smart feed binding starts at position 20.
        val itemCount = mList.size + obSmartFeed!!.getSmartFeedItemCount()
        // The index of the final feed row is recomputed each time the RecyclerView asks for the
        // count.
        endOfOutbrainPosition = itemCount - 1
        return itemCount
    }

    /**
     * The safe casts skip any holder of an unexpected class. Only related-links, audio and podcast
     * holders have subscriptions to release.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewType = holder.itemViewType
        when (viewType) {
            7 -> (holder as? RelatedLinksViewHolder)?.unsubscribe()
            8 -> {
                (holder as? AudioComponentViewHolder)?.unsubscribePulsar()
            }
            23 -> {
                (holder as? PodcastViewHolder)?.unsubscribePulsar()
            }
        }
    }

    /**
     * The whole list is replaced and redrawn with notifyDataSetChanged, so no per-item animations
     * run. The cached web views are dropped first because their keys belong to the old elements.
     */
    fun refreshArticle(
        list: List<ArticleSectioning.Element>,
        loadOnlyArticleHeader: Boolean = false
    ) {
        webViewList.clear()
        mList.clear()
        // In header-only mode just types 0, 1, 2, 3, 5 and 8 are kept, in their original order.
        // For example, the cover, category, title, credits, lead and audio rows stay, while body
        // blocks and ads are removed.
        val filteredList = if (loadOnlyArticleHeader) {
            list.filter {
                listOf(0, 1, 2, 3, 5, 8).contains(it.type)
            }
        } else {
            list
        }
        mList.addAll(filteredList)
        notifyDataSetChanged()
    }

    /**
     * The text rows of types 51 to 54 and 57 are rebound, so their binding reads the current
     * fontSize. The HTML body is then regenerated as well.
     */
    fun refreshFontSize() {
        mList.forEachIndexed { index, element ->
            when {
                element.type == 54 -> {
                    notifyItemChanged(index)
                }
                element.type == 57 -> {
                    notifyItemChanged(index)
                }
                element.type == 53 -> {
                    notifyItemChanged(index)
                }
                element.type == 52 -> {
                    notifyItemChanged(index)
                }
                element.type == 51 -> {
                    notifyItemChanged(index)
                }
            }
        }
        // Only the first HTML body element is refreshed. When there is none, the method returns
        // after the text rows have been notified.
        val index =
            this.mList.indexOfFirst { it.type == 6 }
        if (index < 0 || index >= mList.size) return
        // The cache is cleared before the rebind so the body row builds a new web view from the
        // regenerated HTML instead of reusing the old one.
        webViewList.clear()
        // The regenerated HTML is written back into mList, so it persists until the next
        // refreshArticle.
        mList[index].value = HtmlParser.refreshHtml(this.mList[index].value)
        notifyItemChanged(index)
    }
}

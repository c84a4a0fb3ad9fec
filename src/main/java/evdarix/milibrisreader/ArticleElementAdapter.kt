/*
 * Renders a list of article elements in a RecyclerView, one row layout and holder per element
 * kind. Each item's ArticleItemType ordinal is its view type, and onCreateViewHolder turns that
 * ordinal back into the enum through viewTypes to choose a layout and holder class. Binding passes
 * the whole item to the holder's bind, and recycling calls the holder's onRecycled after the
 * framework's own handling. getItemViewType and viewTypes both depend on the enum's declaration
 * order, so they stay in step only while both use ordinals.
 */
package evdarix.milibrisreader

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.onereader.utils.inflate

/**
 * Items are supplied as a list and diffed with ArticleElementDiff, so only rows that the diff
 * reports as changed are rebound.
 */
class ArticleElementAdapter : ListAdapter<ArticleElementData, RecyclerView.ViewHolder>(ArticleElementDiff()) {
    override fun getItemViewType(position: Int): Int {
        // The cast throws if an item's type is not an ArticleItemType; for example, the enum's
        // first constant gives view type 0.
        return (getItem(position).type as ArticleItemType).ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This `when` is used as an expression over the enum, so a new ArticleItemType constant
        // will not compile until it gets a branch here. Most kinds share ArticleNativeViewHolder
        // and differ only in layout and integer argument, and several kinds pass the same integer.
        return when (viewTypes[viewType]) {
            ArticleItemType.IMAGE -> {
                ImageElementHolder(parent.inflate(LayoutRes.or_article_native_image_holder))
            }

            ArticleItemType.PARAGRAPH -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_paragraph_holder),
                    6
                )
            }

            ArticleItemType.HALF_HEIGHT_HEADER -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_header_half_height_holder),
                    2
                )
            }

            ArticleItemType.FULL_HEIGHT_HEADER -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_header_full_height_holder),
                    1
                )
            }

            ArticleItemType.HALF_WIDTH_HEADER -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_header_half_width_holder),
                    3
                )
            }

            ArticleItemType.NO_IMAGE_HEADER -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_header_without_image_holder),
                    4
                )
            }

            ArticleItemType.NEXT_ARTICLE -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_next_article_holder),
                    5
                )
            }

            ArticleItemType.HEADING -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_heading_holder),
                    6
                )
            }

            ArticleItemType.SUB_THEME -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_sub_theme_holder),
                    6
                )
            }

            ArticleItemType.SECTION -> {
                // SECTION is the only kind besides IMAGE and BOTTOM_PADDING whose holder takes no
                // integer argument.
                ArticleSectionViewHolder(
                    parent.inflate(LayoutRes.or_article_native_section_holder)
                )
            }

            ArticleItemType.INTERTITLE -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_intertitle_holder),
                    6
                )
            }

            ArticleItemType.CAPTION -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_caption_holder),
                    6
                )
            }

            ArticleItemType.QUESTION -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_question_holder),
                    6
                )
            }

            ArticleItemType.ANSWER -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_answer_holder),
                    6
                )
            }

            ArticleItemType.QUOTE -> {
                // QUOTE and NOTE use StyledTextHolder rather than ArticleNativeViewHolder.
                StyledTextHolder(
                    parent.inflate(LayoutRes.or_article_native_quote_holder),
                    1
                )
            }

            ArticleItemType.QUOTE_AUTHOR -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_quote_author_holder),
                    6
                )
            }

            ArticleItemType.NOTE -> {
                StyledTextHolder(
                    parent.inflate(LayoutRes.or_article_native_note_holder),
                    0
                )
            }

            ArticleItemType.DROP_CAP -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_dropcap_holder),
                    0
                )
            }

            ArticleItemType.PARENT_ISSUE -> {
                ArticleNativeViewHolder(
                    parent.inflate(LayoutRes.or_article_native_parent_issue_holder),
                    7
                )
            }

            ArticleItemType.BOTTOM_PADDING -> {
                BottomPaddingHolder(
                    parent.inflate(LayoutRes.or_article_native_bottom_pading),
                )
            }
        }
    }

    /**
     * Every holder built in onCreateViewHolder must be a BaseViewHolder, otherwise this cast
     * throws at bind time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(getItem(position))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseViewHolder).apply {
            // The framework's recycling runs first, then the holder releases whatever it keeps.
            super.onViewRecycled(this)
            onRecycled()
        }
    }

    /**
     * values() builds a new array on every call, so caching it once avoids an allocation per
     * created holder.
     */
    companion object {
        // View types are the ordinals of ArticleItemType.
        @JvmField
        val viewTypes = ArticleItemType.values()
    }
}

/*
 * Shows a groupement's list of BlockALaUne blocks, giving each one of several row layouts by view
 * type. Type 103 gives an empty spacer, 21 a title, 22 a collapsible text and 7 a lone image.
 * Every other type gives an article row, whose layout depends on whether DeviceManager reports a
 * tablet. onCreateView builds the holder and onBindView casts it back using the block's
 * getmApparence value, so the view type reported for a position has to equal that value or the
 * cast fails. The blocks come from blockList in BaseALaUneAdapter, and article holders are
 * unsubscribed when recycled.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.DoNothingViewHolder
import com.zenlano.lib.adapters.viewholder.StandardArticleViewHolder
import com.zenlano.lib.adapters.viewholder.articlelist.ArticleInListVH
import com.zenlano.lib.adapters.viewholder.groupement.CollapsibleTextViewHolder
import com.zenlano.lib.adapters.viewholder.groupement.ImageAloneViewHolder
import com.zenlano.lib.adapters.viewholder.groupement.TextTitleViewHolder
import com.zenlano.lib.objects.BlockALaUne

class GroupementAdapter : BaseALaUneAdapter() {

    /**
     * Maps the view type to a layout and holder class; any type not listed here becomes an article
     * row.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            103 -> {
                val view = inflater.inflate(R.layout.item_space_separator, parent, false)
                DoNothingViewHolder(view)
            }
            21 -> {
                val view = inflater.inflate(R.layout.item_groupement_title, parent, false)
                TextTitleViewHolder(view)
            }
            22 -> {
                val view = inflater.inflate(R.layout.item_collapsable_text, parent, false)
                CollapsibleTextViewHolder(view)
            }
            7 -> {
                val view = inflater.inflate(R.layout.item_image_alone, parent, false)
                ImageAloneViewHolder(view)
            }
            else -> {
                // The same tablet check runs again in onBindView and must give the same answer
                // there, since the bind casts to whichever holder class was created here.
                if (DeviceManager.isTablet()) {
                    val view = inflater.inflate(R.layout.item_block_standard_article, parent, false)
                    StandardArticleViewHolder(view)
                } else {
                    val view = inflater.inflate(R.layout.item_condensed_article, parent, false)
                    ArticleInListVH(view)
                }
            }
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, position: Int) {
        // Every entry is cast to BlockALaUne, so any other object in blockList throws a
        // ClassCastException here.
        val block = blockList[position] as BlockALaUne
        when (block.getmApparence()) {
            // The spacer holder takes no data, so nothing is bound for this type.
            103 -> {
            }
            21 -> (holder as TextTitleViewHolder).bindViewWithoutCustomization(
                block.getmLabel()
            )
            22 -> (holder as CollapsibleTextViewHolder).bindViews(
                block.getmLabel()
            )
            7 -> (holder as ImageAloneViewHolder).bindViews(block.getmLabel())
            else -> {
                if (DeviceManager.isTablet()) {
                    (holder as StandardArticleViewHolder).bindViews(block, this)
                } else {
                    (holder as ArticleInListVH).bindViews(block, this)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return blockList.size
    }

    /**
     * Article holders are unsubscribed whatever their view type. Every other holder is recycled
     * without that call.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val position = holder.itemViewType
        if (holder is StandardArticleViewHolder) {
            holder.unsubscribe()
        } else if (holder is ArticleInListVH) {
            holder.unsubscribe()
        }
    }

    /**
     * isHeader returns false for every position, so the other header methods only return fixed
     * defaults.
     */
    override fun isHeader(itemPosition: Int) = false
    override fun getHeaderPositionForItem(itemPosition: Int) = 0
    override fun getHeaderLayout(headerPosition: Int) = R.layout.item_section_articles
    override fun bindHeaderData(header: View, headerPosition: Int) {}
}

/*
 * Renders a LeSeptSectioning element list in which each element's type picks both the row layout
 * and how it is bound: line separators, texts, a spacer, a link button and an image. Text rows use
 * one of five style resources held in fields, and changeBodyFontSize swaps these between small,
 * normal and large sets before redrawing. setItems loads the list and applies the font size saved
 * in SharedPrefManager, so the styles are right on the first bind. The articleActions given at
 * construction is passed on to the text and link holders.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.lesept.ImageViewHolder
import com.zenlano.lib.adapters.viewholder.lesept.LineViewHolder
import com.zenlano.lib.adapters.viewholder.lesept.LinkViewHolder
import com.zenlano.lib.adapters.viewholder.lesept.SpaceViewHolder
import com.zenlano.lib.adapters.viewholder.lesept.TextViewHolder
import com.zenlano.lib.managers.FontManager
import com.zenlano.lib.objects.LeSeptSectioning
import com.zenlano.lib.tools.SharedPrefManager

class LeSeptItemAdapter(private val articleActions: ArticleActions) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType reads each type from this list, so holder creation and binding both key on
     * Element.type.
     */
    private var mList = arrayListOf<LeSeptSectioning.Element>()

    /**
     * These body styles start as the normal set; changeBodyFontSize always overwrites all five
     * together.
     */
    private var leSeptStoryTitleStyle = R.style.LeSeptStoryTitle
    private var leSeptStoryTextStyle = R.style.LeSeptStoryText
    private var leSeptSummaryTitleStyle = R.style.LeSeptSummaryTitle
    private var leSeptSummaryTextStyle = R.style.LeSeptSummaryText
    private var leSeptIntroTextStyle = R.style.LeSeptIntroText

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only type 9 gets the intro layout. Types 2, 3, 8, 10 and any unlisted type fall into the
        // else branch and share the plain text layout, and both layouts use TextViewHolder.
        return when (viewType) {
            9 -> {
                val view = inflater.inflate(R.layout.item_le_sept_intro, parent, false)
                TextViewHolder(view)
            }
            6 -> {
                val view = inflater.inflate(R.layout.item_le_sept_image, parent, false)
                ImageViewHolder(view)
            }
            5 -> {
                val view = inflater.inflate(R.layout.item_space, parent, false)
                SpaceViewHolder(view)
            }
            7 -> {
                val view = inflater.inflate(R.layout.item_le_sept_button, parent, false)
                LinkViewHolder(view)
            }
            0, 1 -> {
                val view = inflater.inflate(R.layout.item_article_line_separator, parent, false)
                LineViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_le_sept_text, parent, false)
                TextViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding switches on element.type again, so each branch's cast matches the holder made
        // for that same type in onCreateViewHolder.
        val element = mList[position]

        when (element.type) {
            // Types 0 and 1 both bind a line separator with the same colours and differ only in
            // the last argument, 1 against 4.
            0 -> {
                (holder as LineViewHolder).bindView(
                    R.color.le_sept_fragment_background,
                    R.color.white,
                    1
                )
            }
            1 -> {
                (holder as LineViewHolder).bindView(
                    R.color.le_sept_fragment_background,
                    R.color.white,
                    4
                )
            }
            9 -> {
                (holder as TextViewHolder).bindView(
                    element.value,
                    leSeptIntroTextStyle,
                    articleActions
                )
            }
            2 -> {
                (holder as TextViewHolder).bindView(
                    element.value,
                    leSeptSummaryTitleStyle,
                    articleActions
                )
            }
            8 -> {
                (holder as TextViewHolder).bindView(
                    element.value,
                    leSeptStoryTitleStyle,
                    articleActions
                )
            }
            // Type 3 uses a fixed style rather than a field, so it does not follow the font size
            // setting.
            3 -> {
                (holder as TextViewHolder).bindView(
                    element.value,
                    R.style.LeSeptCategory,
                    articleActions
                )
            }
            10 -> {
                (holder as TextViewHolder).bindView(
                    element.value,
                    leSeptSummaryTextStyle,
                    articleActions
                )
            }
            // The spacer is bound from element.value, the image from element.url and the link
            // button from both.
            5 -> {
                (holder as SpaceViewHolder).bindView(element.value)
            }
            7 -> {
                (holder as LinkViewHolder).bindView(element.value, element.url, articleActions)
            }
            6 -> {
                (holder as ImageViewHolder).bindView(element.url)
            }
            else -> {
                (holder as TextViewHolder).bindView(
                    element.value,
                    leSeptStoryTextStyle,
                    articleActions
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The element type doubles as the view type, which is why onCreateViewHolder switches on
        // the same numbers.
        return mList[position].type
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItems(list: List<LeSeptSectioning.Element>) {
        // Replacing the list does not notify the adapter by itself. The redraw comes from
        // changeBodyFontSize at the end, once both the new list and the styles are in place.
        mList.clear()
        mList.addAll(list)
        changeBodyFontSize(
            when (SharedPrefManager.fontSize) {
                0 -> FontManager.FONTSIZE.SMALL
                2 -> FontManager.FONTSIZE.LARGE
                else -> FontManager.FONTSIZE.NORMAL
            }
        )
    }

    fun changeBodyFontSize(fontSize: FontManager.FONTSIZE) {
        // For example, LARGE sets all five fields to their Large styles, while type 3's category
        // style stays as it is.
        when (fontSize) {
            FontManager.FONTSIZE.SMALL -> {
                leSeptStoryTextStyle = R.style.LeSeptStoryTextSmall
                leSeptSummaryTitleStyle = R.style.LeSeptSummaryTitleSmall
                leSeptSummaryTextStyle = R.style.LeSeptSummaryTextSmall
                leSeptStoryTitleStyle = R.style.LeSeptStoryTitleSmall
                leSeptIntroTextStyle = R.style.LeSeptIntroTextSmall
            }
            FontManager.FONTSIZE.LARGE -> {
                leSeptStoryTextStyle = R.style.LeSeptStoryTextLarge
                leSeptSummaryTitleStyle = R.style.LeSeptSummaryTitleLarge
                leSeptSummaryTextStyle = R.style.LeSeptSummaryTextLarge
                leSeptStoryTitleStyle = R.style.LeSeptStoryTitleLarge
                leSeptIntroTextStyle = R.style.LeSeptIntroTextLarge
            }
            else -> {
                leSeptStoryTextStyle = R.style.LeSeptStoryText
                leSeptSummaryTitleStyle = R.style.LeSeptSummaryTitle
                leSeptSummaryTextStyle = R.style.LeSeptSummaryText
                leSeptStoryTitleStyle = R.style.LeSeptStoryTitle
                leSeptIntroTextStyle = R.style.LeSeptIntroText
            }
        }
        // Rebinding every row is what makes the new styles show on rows already on screen.
        notifyDataSetChanged()
    }

}

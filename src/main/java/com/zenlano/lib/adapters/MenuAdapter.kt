/*
 * Binds a list of MenuEntry items to list rows, with two row types chosen by each entry's mFocus
 * flag and a text color chosen per type. Position 0 inflates a different layout from the other
 * rows. Each row caches its looked-up views in a ViewHolder stored as the view tag. On tablets,
 * the row at mSelectedPosition shows a tinted selector image, and changing that field only shows
 * once rows are rebound.
 */
package com.zenlano.lib.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.objects.MenuEntry

class MenuAdapter(context: Context, list: List<MenuEntry>) :
        ArrayAdapter<MenuEntry>(context, 0, list) {

    private val mInflater: LayoutInflater
    /**
     * View type ids must stay within 0 until maxFormat, because getViewTypeCount reports maxFormat
     * as the number of types.
     */
    private val lineItemFocus = 0
    private val lineItem = 1
    private val maxFormat = 2
    var mSelectedPosition = 0

    /**
     * Only mFocus == 1 gives the focus type; any other value, or a null item, gives lineItem.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position)?.mFocus == 1) lineItemFocus else lineItem

    override fun getViewTypeCount(): Int = maxFormat

    override fun getView(position: Int, theConvertView: View?, parent: ViewGroup): View {
        var convertView = theConvertView
        val format = getItemViewType(position)
        val item: MenuEntry?
        var holder = ViewHolder()
        // A recycled row is reused only if it was built for the same first-or-not layout;
        // otherwise it is re-inflated. The cast assumes every convertView came from this adapter.
        if (convertView == null || (convertView.tag as ViewHolder).isFirst != (position == 0)) {
            if (position == 0) {
                convertView = mInflater.inflate(R.layout.menu_line_first_item, parent, false)
            } else {
                convertView = mInflater.inflate(R.layout.menu_line, parent, false)
            }
            convertView.layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            holder.title = convertView.findViewById(R.id.article_title)
            holder.selector = convertView.findViewById(R.id.item_selector)
            holder.isFirst = position == 0
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // A null item leaves the row as inflated or recycled, with no text or color set.
        item = getItem(position) ?: return convertView!!
        val colorItem = getColorItem(format, item.mColor)
        holder.title?.text = item.mLabel
        // -1 means no color applies, so the text keeps its current color.
        if (colorItem != -1) {
            holder.title?.setTextColor(colorItem)
        }
        if (DeviceManager.isTablet()) {
            // The selector state depends on the currently selected entry
            val selected = getItem(mSelectedPosition)
            if (selected != null) {
                updateSelector(selected, position, holder, colorItem)
            }
        }
        return convertView!!
    }

    private inner class ViewHolder {
        var title: TextView? = null
        var selector: ImageView? = null
        var isFirst = false

    }

    private fun updateSelector(entry: MenuEntry, position: Int, holder: ViewHolder, color: Int) {
        // Visibility is only changed when the selected entry is not a direct action; otherwise the
        // selector stays as it was.
        if (!entry.isDirectAction) {
            if (mSelectedPosition == position) {
                holder.selector?.visibility = View.VISIBLE
                if (color != -1) {
                    holder.selector?.setColorFilter(color)
                }
            } else {
                holder.selector?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Focus rows use the entry's color string when it is non-empty (Color.parseColor throws on an
     * unparseable string), else colorSecondary. Plain rows use colorOnPrimary, and any other
     * format gives -1.
     */
    private fun getColorItem(format: Int, menuEntryColor: String?): Int =
        when (format) {
            lineItemFocus -> if (menuEntryColor != null && "" != menuEntryColor) {
                Color.parseColor(menuEntryColor)
            } else {
                ContextCompat.getColor(context, R.color.colorSecondary)
            }
            lineItem -> ContextCompat.getColor(context, R.color.colorOnPrimary)
            else -> -1
        }

    init {
        mInflater = LayoutInflater.from(context)
    }
}

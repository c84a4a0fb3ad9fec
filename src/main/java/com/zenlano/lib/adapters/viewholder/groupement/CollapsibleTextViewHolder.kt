/*
 * Shows a block of text that expands and collapses when either the text or a toggle button is
 * tapped. bindViews sets the text and attaches one shared listener to both views. That listener
 * flips the ExpandableTextView's state and swaps the button background between the up and down
 * arrows.
 */
package com.zenlano.lib.adapters.viewholder.groupement

import android.view.View
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import at.blogc.android.views.ExpandableTextView

import com.zenlano.lib.App
import com.zenlano.lib.R

class CollapsibleTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val etvExpandableTextView: ExpandableTextView? = itemView.findViewById(R.id.etv_groupment_chapo)
    private val toggleButton: ImageButton? = itemView.findViewById(R.id.etv_toggle_button)

    fun bindViews(
        text: String
    ) {
        etvExpandableTextView?.text = text

        bindListeners()
    }

    private fun bindListeners() {
        etvExpandableTextView?.setOnClickListener(onClickListener)
        toggleButton?.setOnClickListener(onClickListener)
    }

    /**
     * The property initializer runs during construction, so the listener already exists when
     * bindViews attaches it. It does nothing unless both views exist in the layout.
     */
    private val onClickListener = View.OnClickListener {
        etvExpandableTextView?.let { field ->
            toggleButton?.let { button ->
                if (field.isExpanded) {
                    field.collapse()
                    button.background = App.mInstance.getDrawable(R.drawable.arrow_down)
                } else {
                    // Here toggle() always expands, because this branch runs only when isExpanded
                    // is false.
                    field.toggle()
                    button.background = App.mInstance.getDrawable(R.drawable.arrow_up)
                }
            }
        }
    }
}

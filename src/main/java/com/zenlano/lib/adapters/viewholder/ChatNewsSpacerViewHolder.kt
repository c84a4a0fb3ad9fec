/*
 * Holds a chat list spacer row, which binds no data.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ChatNewsSpacerViewHolder(itemView: View) : RecyclerView.ViewHolder(
    itemView
)

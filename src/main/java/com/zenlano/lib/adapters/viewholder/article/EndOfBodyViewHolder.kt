/*
 * A view holder with no binding logic; its row shows exactly as inflated.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EndOfBodyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

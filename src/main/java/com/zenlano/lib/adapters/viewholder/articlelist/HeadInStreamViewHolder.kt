/*
 * Subtype of ArticleInListVH that keeps all its binding, click and observer behavior unchanged.
 */
package com.zenlano.lib.adapters.viewholder.articlelist

import android.view.View

class HeadInStreamViewHolder(
    itemView: View
) : ArticleInListVH(itemView)

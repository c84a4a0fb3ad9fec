/*
 * Binds one news-feed row from its block's first item. It sets the title, the publication date and
 * hour, the image, an optional topic, the read state and the click listeners, using views assigned
 * to base-class fields in init. The holder also registers with ReadManager as a java.util
 * Observer, and every notification goes to update. bindView registers again on each bind that has
 * an item, and unsubscribe is the only shown removal, so callers pair the two.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemFilInfoBinding
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BlockALaUne

import java.util.Observable
import java.util.Observer

class FilInfoArticleViewHolder(itemView: View) : BaseALaUneViewHolder(itemView), Observer {
    private val binding: ItemFilInfoBinding = ItemFilInfoBinding.bind(itemView)
    /**
     * These base-class fields are assigned before any bind so that the inherited helpers, such as
     * setImageArticle and displayReadOrUnread, act on this layout's views.
     */
    init {
        container = itemView
        tvTitle = itemView.findViewById<TextView>(R.id.tv_title_fil_info)
        tvSubtype = itemView.findViewById<TextView>(R.id.tv_subtype_fil_info_article)
        ivArticle = itemView.findViewById<ImageView>(R.id.iv_fil_info_article)
    }

    fun bindView(
        block: BlockALaUne,
        clickInterface: ALaUneViewHolderClickInterface
    ) {
        this.clickInterface = clickInterface

        // When the block has no item at index 0, nothing is rebound, and a recycled holder keeps
        // the previous row's content.
        block.getArticle(0)?.let { mainArticle ->
            setClickListeners(
                block.mApparence,
                mainArticle.type.slug,
                mainArticle.subtype.slug,
                mainArticle.url
            )

            setImageArticle(mainArticle)

            // The topic is only set for Article instances. Other types hide the topic views.
            if(mainArticle is Article)
                setTopic(mainArticle)
            else {
                binding.tvSeparatorFilInfoArticle.visibility = View.INVISIBLE
                binding.tvTopicFilInfoArticle.visibility = View.INVISIBLE
            }

            displayReadOrUnread(block.mApparence, mainArticle.id)

            tvTitle?.let {
                it.text = mainArticle.title
            }

            tvSubtype?.let {
                it.text = mainArticle.getPublishedDateHour()
            }

            id = mainArticle.id
            mAppearence = block.mApparence

            // Registration happens after the views and stored fields are filled, so a notification
            // never arrives before this row's data is in place.
            ReadManager.addObserver(this)

            setMargin()
        }
    }

    /**
     * Start and end margins are applied only on tablets, and phones keep the layout's own margins.
     * The cast requires the container to be the item's direct child of the RecyclerView; any other
     * params type throws ClassCastException.
     */
    private fun setMargin() {
        if (DeviceManager.isTablet()) {
            (binding.containerArticle.layoutParams as RecyclerView.LayoutParams).apply {
                // getDimension returns pixels as a float, which toInt truncates.
                marginStart = itemView.context.resources.getDimension(R.dimen.margin_article_start).toInt()
                marginEnd = itemView.context.resources.getDimension(R.dimen.margin_article_end).toInt()
                binding.containerArticle.layoutParams = this
            }
        }
    }

    /**
     * Method to know if we display the topic or not.
     */
    private fun setTopic(mainArticle: Article) {
        // INVISIBLE keeps the space of the topic and separator, so the title row does not shift
        // between items with and without a topic.
        with(mainArticle.topicOrChannelName) {
            when {
                isEmpty() -> {
                    // Do not display topic if empty
                    binding.tvSeparatorFilInfoArticle.visibility = View.INVISIBLE
                    binding.tvTopicFilInfoArticle.visibility = View.INVISIBLE
                }
                else -> {
                    // Otherwise, we display the topic with the separator.
                    binding.tvTopicFilInfoArticle.text = this
                    binding.tvTopicFilInfoArticle.visibility = View.VISIBLE
                    binding.tvSeparatorFilInfoArticle.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Every notification is forwarded whatever its payload, always with false as the second
     * argument.
     */
    override fun update(observable: Observable, o: Any) {
        updateBookmarkOrReadState(o, false)
    }

    fun unsubscribe() {
        ReadManager.deleteObserver(this)
    }
}

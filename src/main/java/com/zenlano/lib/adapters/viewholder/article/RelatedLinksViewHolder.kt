/*
 * Shows up to three related links of an article as tappable cards and dims any that are reported
 * read while the row is bound. bindView stores the article, actions and grouping id, then fills
 * the slots from getRelativeLinks. Only when the article has collections does it also register
 * with ReadManager as a java.util.Observer; unsubscribe is the only call here that removes that
 * registration. Read notifications arrive in update, which matches the read object's id against
 * the links and lowers that slot's alpha, while each rebind restores full alpha. Clicks go through
 * one shared listener that maps the tapped container back to its slot index and opens that link.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.ArticleActions
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticleRelatedLinksBinding
import com.zenlano.lib.managers.ReadManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.RelatedLinks
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.tools.Utils

import java.util.Observable
import java.util.Observer

class RelatedLinksViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Observer {
    private val binding: ItemArticleRelatedLinksBinding = ItemArticleRelatedLinksBinding.bind(itemView)
    /**
     * Number of slots in the layout; links past the third are never shown, and indexes 0, 1 and 2
     * map to link1, link2 and link3 throughout.
     */
    private val linkCount: Int = 3

    /**
     * These three are kept from the last non-null bind and read later by update and by the click
     * listener.
     */
    private var mActions: ArticleActions? = null
    private var mArticle: Article? = null
    private var mGroupementId: String? = null

    private val linksView: ConstraintLayout = binding.clRelatedLinksView

    private val link1: ConstraintLayout = binding.clRelatedLinksItem1.ivRelatedLinksItemContainer
    private val link2: ConstraintLayout = binding.clRelatedLinksItem2.ivRelatedLinksItemContainer
    private val link3: ConstraintLayout = binding.clRelatedLinksItem3.ivRelatedLinksItemContainer

    private val link1Label: TextView = binding.clRelatedLinksItem1.tvRelatedLinksItemLabel
    private val link2Label: TextView = binding.clRelatedLinksItem2.tvRelatedLinksItemLabel
    private val link3Label: TextView = binding.clRelatedLinksItem3.tvRelatedLinksItemLabel

    private var linkImage1: ImageView = binding.clRelatedLinksItem1.ivRelatedLinksItemImage
    private var linkImage2: ImageView = binding.clRelatedLinksItem2.ivRelatedLinksItemImage
    private var linkImage3: ImageView = binding.clRelatedLinksItem3.ivRelatedLinksItemImage

    private var linkSeparator1: FrameLayout? =
        binding.clRelatedLinksItem1.flRelatedLinksItemSeparator
    private var linkSeparator2: FrameLayout? =
        binding.clRelatedLinksItem2.flRelatedLinksItemSeparator
    private var linkSeparator3: FrameLayout? =
        binding.clRelatedLinksItem3.flRelatedLinksItemSeparator

    fun bindView(article: Article?, articleActions: ArticleActions, groupementId: String?) {
        // A null article changes nothing, so the row keeps whatever it showed before.
        article?.let {
            mActions = articleActions
            mArticle = it
            mGroupementId = groupementId

            // With no collections, neither the slots nor the observer registration are touched.
            if (it.collections.isNotEmpty()) {
                bindRelatedLinks(relatedLinks = it.getRelativeLinks())
                // java.util.Observable skips an observer that is already registered, so rebinding
                // the same holder does not stack registrations.
                ReadManager.addObserver(this)
            }

            UITools.setNewLayoutParamsMargins(linksView, "recycler")
        }
    }

    fun unsubscribe() {
        ReadManager.deleteObserver(this)
    }

    private fun bindRelatedLinks(relatedLinks: List<RelatedLinks>?) {
        // A null list hides the whole row; an empty list keeps it visible but hides all three
        // slots through hideLinksNotUsed(0).
        if (relatedLinks != null) {
            itemView.visibility = View.VISIBLE
            var index = 0
            // Example: with 2 links, slots 0 and 1 are filled, index stops at 2, and only slot 2
            // is hidden; with 5 links the loop stops at 3 and nothing is hidden.
            while (index < relatedLinks.size && index < linkCount) {
                val link = relatedLinks[index]
                updateViewWithLink(index, link)
                index++
            }

            if (index < linkCount) {
                hideLinksNotUsed(index)
            }
        } else {
            itemView.visibility = View.GONE
            return
        }

    }

    private fun updateViewWithLink(index: Int, link: RelatedLinks) {
        val title = link.title
        var imageUrl = ""
        var imageUrlCropped = ""
        // Both URLs come from the first image with the same size arguments and differ only in the
        // first flag; a link without images passes the empty strings on to GlideHelper.
        if (link.images.isNotEmpty()) {
            imageUrl = link.images[0].getImageCroppedUrl(false, "panoramique", 320, 180, false)
            imageUrlCropped =
                link.images[0].getImageCroppedUrl(true, "panoramique", 320, 180, false)
        }
        when (index) {
            0 -> {
                link1Label.text = title
                link1.visibility = View.VISIBLE
                // Alpha is reset here because update may have dimmed this recycled slot for an
                // earlier link.
                link1.alpha = 1f
                // Only slot 0 calls loadImage before loadThumbnail; slots 1 and 2 use
                // loadThumbnail alone.
                GlideHelper.loadImage(imageUrl, linkImage1, R.drawable.placeholder_image)
                GlideHelper.loadThumbnail(
                    imageUrl,
                    imageUrlCropped,
                    linkImage1,
                    R.drawable.ic_placeholder_horizontal
                )
                link1.setOnClickListener(onClickListener)

            }

            1 -> {
                link2Label.text = title
                link2.visibility = View.VISIBLE
                link2.alpha = 1f
                // Filling slot 1 shows separator1, and filling slot 2 shows separator2. This
                // undoes the INVISIBLE that hideLinksNotUsed sets on phones.
                linkSeparator1?.visibility = View.VISIBLE
                GlideHelper.loadThumbnail(
                    imageUrl,
                    imageUrlCropped,
                    linkImage2,
                    R.drawable.ic_placeholder_horizontal
                )
                link2.setOnClickListener(onClickListener)

            }

            else -> {
                link3Label.text = title
                link3.visibility = View.VISIBLE
                link3.alpha = 1f
                linkSeparator2?.visibility = View.VISIBLE
                GlideHelper.loadThumbnail(
                    imageUrl,
                    imageUrlCropped,
                    linkImage3,
                    R.drawable.ic_placeholder_horizontal
                )
                // On phones, separator3 is made invisible whenever slot 2 is filled; on tablets it
                // stays as the layout sets it.
                if (!Utils.isTablet(itemView.context)) linkSeparator3?.visibility = View.INVISIBLE
                link3.setOnClickListener(onClickListener)
            }
        }
    }

    private fun hideLinksNotUsed(startPosition: Int) {
        var position = startPosition
        while (position < linkCount) {
            when (position) {
                0 -> link1.visibility = View.GONE

                1 -> {
                    link2.visibility = View.GONE
                    // On phones, hiding a slot also hides the separator that filling it would have
                    // shown; INVISIBLE keeps the separator's space while the slot itself is GONE.
                    if (!Utils.isTablet(itemView.context)) linkSeparator1?.visibility =
                        View.INVISIBLE
                }

                else -> {
                    link3.visibility = View.GONE
                    if (!Utils.isTablet(itemView.context)) linkSeparator2?.visibility =
                        View.INVISIBLE
                }
            }
            position++
        }
    }

    /**
     * Positions outside 0..2 match no branch and are ignored.
     */
    private fun updateReadState(position: Int) {
        when (position) {
            0 -> {
                link1.alpha = 0.7f
            }

            1 -> {
                link2.alpha = 0.7f
            }

            2 -> {
                link3.alpha = 0.7f
            }
        }
    }

    private fun getLinkAtPosition(position: Int): RelatedLinks? {
        mArticle?.let {
            // Indexes the current article's links afresh, so the position must lie within that
            // list; the listener only passes slots that were filled and made visible.
            return it.getRelativeLinks()?.get(position)
        }
        return null
    }

    /**
     * Arguments that are not a BaseObject are ignored. Example: if the read id matches the link at
     * index 1, link2 drops to 0.7 alpha; a match at index 3 or beyond has no slot and is dropped
     * by updateReadState.
     */
    override fun update(observable: Observable, o: Any) {
        if (o is BaseObject) {
            val id = o.id
            mArticle?.getRelativeLinks()?.let { links ->
                links.filter { it.id == id }.forEach {
                    // indexOf returns the first element equal to the match, so equal duplicate
                    // links resolve to the first one's slot.
                    updateReadState(links.indexOf(it))
                }
            }
        }
    }

    /**
     * The clicked view's id is compared against link1, link2 and link3 in that order; the first
     * match decides which position is opened with the stored grouping id.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            link1.id -> {
                mActions?.goToArticle(
                    getLinkAtPosition(0), mGroupementId
                )
            }

            link2.id -> {
                mActions?.goToArticle(
                    getLinkAtPosition(1), mGroupementId
                )
            }

            link3.id -> {
                mActions?.goToArticle(
                    getLinkAtPosition(2), mGroupementId
                )
            }
        }
    }

    private fun goToGroupement() {
        if (mGroupementId.isNullOrEmpty()) {
            mActions?.goBackToGroupement()
        } else {
            mActions?.goToGroupement(mArticle)
        }
    }
}

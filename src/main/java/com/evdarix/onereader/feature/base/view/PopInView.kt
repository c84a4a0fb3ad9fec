/*
 * Inflates a pop-in layout into itself, then looks up the card, illustration, two buttons, message
 * and title. It keeps all but the card in binding and fails construction with the missing view's
 * resource name if any lookup fails. The setters for image, message and title show each part only
 * when it has content and hide it otherwise. Callers reach the buttons through binding.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.evdarix.onereader.utils.updateVisibility
import evdarix.milibrisreader.ArticlesResourceIds
import evdarix.milibrisreader.LayoutRes
import evdarix.milibrisreader.PopInViewBinding
import evdarix.milibrisreader.ResourceIds
import evdarix.milibrisreader.ViewFinder

class PopInView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    var binding: PopInViewBinding

    init {
        LayoutInflater.from(context).inflate(LayoutRes.or_popin_view, this)

        // Id of the view currently looked up, reported when it is missing
        var viewId = ResourceIds.popin_card
        // The block returns null at the first missing view, leaving viewId on that view's id for
        // the error message.
        val boundViews = run {
            // The card is only checked for presence and is not kept in the binding.
            if ((ViewFinder.findChildViewById(viewId, this) as CardView?) == null) return@run null
            viewId = ResourceIds.popin_illustration
            val illustration = ViewFinder.findChildViewById(viewId, this) as ImageView? ?: return@run null
            viewId = ResourceIds.popin_main_button
            val mainButton = ViewFinder.findChildViewById(viewId, this) as MaterialButton? ?: return@run null
            viewId = ResourceIds.popin_message
            val message = ViewFinder.findChildViewById(viewId, this) as TextView? ?: return@run null
            viewId = ResourceIds.popin_secondary_button
            val secondaryButton = ViewFinder.findChildViewById(viewId, this) as MaterialButton? ?: return@run null
            viewId = ResourceIds.popin_title
            val title = ViewFinder.findChildViewById(viewId, this) as TextView? ?: return@run null
            PopInViewBinding(this, illustration, mainButton, message, secondaryButton, title)
        }
        // If only the title lookup failed, the exception names the popin_title resource.
        binding = boundViews
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(viewId))

        setBackgroundColor(context.getColor(ArticlesResourceIds.or_popin_external_background))
    }

    fun setImage(drawableResId: Int?) {
        with(binding) {
            // Null hides the illustration but leaves any earlier image on it.
            illustration.updateVisibility(drawableResId != null)
            drawableResId?.let(illustration::setImageResource)
        }
    }

    fun setMessage(message: String?) {
        with(binding) {
            // Null and empty strings both hide the message; the text is still assigned.
            this.message.updateVisibility(!message.isNullOrEmpty())
            this.message.text = message
        }
    }

    fun setTitle(title: String?) {
        with(binding) {
            this.title.updateVisibility(!title.isNullOrEmpty())
            this.title.text = title
        }
    }
}

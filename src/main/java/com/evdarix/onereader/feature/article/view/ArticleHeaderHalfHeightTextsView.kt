/*
 * Shows an article header's title, subtitle, surtitle, rubric and a combined reading-time and
 * author line inside a ConstraintLayout. Construction inflates the layout into this view and then
 * resolves its children into a binding, which every setter reads afterwards. setModel is the only
 * public entry: it fills each text, hides any view whose value is null or empty, picks one of four
 * layouts for the time and author line, and finally applies text selectability to all text views.
 * Title, subtitle, surtitle and author are parsed as legacy-mode HTML, while the rubric is shown
 * as plain text.
 */
package com.evdarix.onereader.feature.article.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.ui.text.WrapContentWidthTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import evdarix.milibrisreader.ArticleHeaderHalfHeightTextsBinding
import evdarix.milibrisreader.LayoutRes
import evdarix.milibrisreader.ResourceIds
import evdarix.milibrisreader.StringIds
import evdarix.milibrisreader.ViewFinder

/**
 * The (Context, AttributeSet?) constructor lets this view be created from XML; defStyleAttr is
 * always 0.
 */
class ArticleHeaderHalfHeightTextsView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Assigned once in init and never replaced, so every setter works on the same child views.
     */
    var binding: ArticleHeaderHalfHeightTextsBinding

    init {
        // Inflating with this as root attaches the layout's views as children, which bindViews
        // needs before it can find them.
        LayoutInflater.from(context).inflate(LayoutRes.or_article_header_half_height, this)
        binding = bindViews()
    }

    // Looks up every view of the inflated layout; fails with the resource name of the first missing one.
    private fun bindViews(): ArticleHeaderHalfHeightTextsBinding {
        // id is reassigned before each lookup so that, when a lookup returns null, it still holds
        // that view's id for the error message.
        var id = ResourceIds.article_header_author_text_invisible
        val authorTextInvisible = ViewFinder.findChildViewById(id, this) as TextView?
        if (authorTextInvisible != null) {
            id = ResourceIds.article_header_rubric
            val rubric = ViewFinder.findChildViewById(id, this) as WrapContentWidthTextView?
            if (rubric != null) {
                id = ResourceIds.article_header_rubric_layout
                // The rubric layout and the surtitle barrier are only checked for presence;
                // neither is passed to the binding.
                if ((ViewFinder.findChildViewById(id, this) as ConstraintLayout?) != null) {
                    id = ResourceIds.article_header_rubric_surtitle
                    if ((ViewFinder.findChildViewById(id, this) as Barrier?) != null) {
                        id = ResourceIds.article_header_subtitle
                        val subtitle = ViewFinder.findChildViewById(id, this) as TextView?
                        if (subtitle != null) {
                            id = ResourceIds.article_header_surtitle
                            val surtitle = ViewFinder.findChildViewById(id, this) as WrapContentWidthTextView?
                            if (surtitle != null) {
                                id = ResourceIds.article_header_time_and_author_group
                                val timeAndAuthorGroup = ViewFinder.findChildViewById(id, this) as Group?
                                if (timeAndAuthorGroup != null) {
                                    id = ResourceIds.article_header_time_and_author_text
                                    val timeAndAuthorText = ViewFinder.findChildViewById(id, this) as TextView?
                                    if (timeAndAuthorText != null) {
                                        id = ResourceIds.article_header_time_icon
                                        val timeIcon = ViewFinder.findChildViewById(id, this) as ImageView?
                                        if (timeIcon != null) {
                                            id = ResourceIds.article_header_title
                                            val title = ViewFinder.findChildViewById(id, this) as TextView?
                                            if (title != null) {
                                                // The arguments follow the binding constructor's
                                                // parameter order, not the lookup order: subtitle
                                                // comes before surtitle.
                                                return ArticleHeaderHalfHeightTextsBinding(
                                                    this, authorTextInvisible, rubric, subtitle, surtitle,
                                                    timeAndAuthorGroup, timeAndAuthorText, timeIcon, title
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached as soon as any lookup returns null, so construction fails instead of yielding a
        // partial binding.
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    private fun setSubtitle(subtitle: String?) {
        binding.articleHeaderSubtitle.apply {
            // Trimming happens before HTML parsing; a null subtitle sets the text to null.
            text = subtitle?.trim()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null) }
            // Visibility is judged on the untrimmed value, so a whitespace-only subtitle stays
            // visible with blank text.
            if (subtitle.isNullOrEmpty()) hide() else show()
        }
    }

    private fun setSurtitle(surtitle: String?) {
        binding.articleHeaderSurtitle.apply {
            text = surtitle?.trim()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null) }
            if (surtitle.isNullOrEmpty()) hide() else show()
        }
    }

    private fun setTag(tag: String?) {
        binding.articleHeaderRubric.apply {
            // The rubric is neither trimmed nor parsed as HTML.
            text = tag
            if (tag.isNullOrEmpty()) hide() else show()
        }
    }

    /**
     * Applies the same flag to all six text views, including the author text kept invisible.
     */
    private fun setTextIsSelectable(isTextSelectable: Boolean) {
        with(binding) {
            articleHeaderTitle.setTextIsSelectable(isTextSelectable)
            articleHeaderSurtitle.setTextIsSelectable(isTextSelectable)
            articleHeaderSubtitle.setTextIsSelectable(isTextSelectable)
            articleHeaderRubric.setTextIsSelectable(isTextSelectable)
            articleHeaderTimeAndAuthorText.setTextIsSelectable(isTextSelectable)
            articleHeaderAuthorTextInvisible.setTextIsSelectable(isTextSelectable)
        }
    }

    private fun setTitle(title: String?) {
        binding.articleHeaderTitle.apply {
            text = title?.trim()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null) }
            if (title.isNullOrEmpty()) hide() else show()
        }
    }

    /**
     * Each call overwrites every field, so a reused view shows no leftovers from an earlier model.
     */
    fun setModel(model: ArticleNativeHeaderModel) {
        setTitle(model.title)
        setSubtitle(model.subtitle)
        setSurtitle(model.surtitle)
        setTag(model.rubric)

        val time = model.readingTime
        val author = model.author
        // Branch order matters: once both are empty is ruled out, an empty author means the time
        // is present, and an empty time means the author is present.
        when {
            time.isNullOrEmpty() && author.isNullOrEmpty() -> {
                binding.articleHeaderTimeAndAuthorGroup.hide()
                binding.articleHeaderTimeAndAuthorText.text = null
                binding.articleHeaderAuthorTextInvisible.hide()
            }
            author.isNullOrEmpty() -> {
                // Example: time "5" with no author shows the group and time icon, and the text is
                // four spaces followed by the formatted reading-time string.
                binding.articleHeaderAuthorTextInvisible.show()
                binding.articleHeaderTimeAndAuthorGroup.show()
                binding.articleHeaderTimeIcon.show()
                binding.articleHeaderTimeAndAuthorText.text =
                    "    ".plus(context.getString(StringIds.or_reading_time, time))
            }
            // Here the time icon is hidden and the author HTML is shown without the four leading
            // spaces.
            time.isNullOrEmpty() -> {
                binding.articleHeaderTimeAndAuthorGroup.show()
                binding.articleHeaderAuthorTextInvisible.show()
                binding.articleHeaderTimeIcon.hide()
                binding.articleHeaderTimeAndAuthorText.text = Html.fromHtml(author, Html.FROM_HTML_MODE_LEGACY, null, null)
            }
            else -> {
                binding.articleHeaderTimeAndAuthorGroup.show()
                binding.articleHeaderAuthorTextInvisible.show()
                binding.articleHeaderTimeIcon.show()
                // With both present, the text is "    ", then the reading-time string, " · ", then
                // the author; concatenating onto a String keeps only the author's plain text, not
                // its HTML styling.
                binding.articleHeaderTimeAndAuthorText.text = "    ".plus(context.getString(StringIds.or_reading_time, time)
                    .plus(" · ").plus(Html.fromHtml(author, Html.FROM_HTML_MODE_LEGACY, null, null)))
            }
        }

        // Applied last, after every text and visibility has been set.
        setTextIsSelectable(model.isArticleTextSelectable)
    }
}

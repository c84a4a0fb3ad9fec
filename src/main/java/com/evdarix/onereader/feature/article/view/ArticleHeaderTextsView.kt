/*
 * Shows an article header made of a rubric, a surtitle, a title, a subtitle and a combined
 * reading-time and author line, all inside a ConstraintLayout inflated from a layout resource. The
 * init block inflates the layout and gathers the child views into a binding, and construction
 * fails if any of them is missing. setModel fills each text from an ArticleNativeHeaderModel and
 * shows or hides each view depending on whether it has content. applyDisplayMode recolors the same
 * views for AUTO, LIGHT or DARK. Both public methods work only through the binding, so they can be
 * called in either order after construction.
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
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.ui.text.WrapContentWidthTextView
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import evdarix.milibrisreader.ArticleHeaderTextsBinding
import evdarix.milibrisreader.ArticlesResourceIds
import evdarix.milibrisreader.ColorStateLists
import evdarix.milibrisreader.LayoutIds
import evdarix.milibrisreader.StringIds
import evdarix.milibrisreader.ViewFinder
import evdarix.milibrisreader.ViewIds

internal class ArticleHeaderTextsView : ConstraintLayout{
    /**
     * Assigned exactly once in init. Every other method reaches the child views through it.
     */
    var binding: ArticleHeaderTextsBinding

    init {
        // With a non-null root, inflate attaches the layout's views to this view, so the lookups
        // below search this view's own subtree.
        LayoutInflater.from(context).inflate(LayoutIds.or_article_header_texts_view, this)
        // Look up every required child view; the id of the first missing one is reported
        binding = run {
            // id is reassigned before each lookup. If the chain falls through, id still holds the
            // lookup that failed; for example, a missing title leaves it at article_header_title.
            var id = ViewIds.article_header_author_text_invisible
            val authorTextInvisible = ViewFinder.findChildViewById(id, this) as TextView?
            if (authorTextInvisible != null) {
                id = ViewIds.article_header_rubric
                val rubric = ViewFinder.findChildViewById(id, this) as WrapContentWidthTextView?
                if (rubric != null) {
                    id = ViewIds.article_header_rubric_layout
                    // The rubric layout and the barrier are only checked for presence; they are
                    // not passed into the binding.
                    if (ViewFinder.findChildViewById(id, this) as ConstraintLayout? != null) {
                        id = ViewIds.article_header_rubric_surtitle
                        if (ViewFinder.findChildViewById(id, this) as Barrier? != null) {
                            id = ViewIds.article_header_subtitle
                            val subtitle = ViewFinder.findChildViewById(id, this) as TextView?
                            if (subtitle != null) {
                                id = ViewIds.article_header_surtitle
                                val surtitle = ViewFinder.findChildViewById(id, this) as WrapContentWidthTextView?
                                if (surtitle != null) {
                                    id = ViewIds.article_header_time_and_author_group
                                    val timeAndAuthorGroup = ViewFinder.findChildViewById(id, this) as Group?
                                    if (timeAndAuthorGroup != null) {
                                        id = ViewIds.article_header_time_and_author_text
                                        val timeAndAuthorText = ViewFinder.findChildViewById(id, this) as TextView?
                                        if (timeAndAuthorText != null) {
                                            id = ViewIds.article_header_time_icon
                                            val timeIcon = ViewFinder.findChildViewById(id, this) as ImageView?
                                            if (timeIcon != null) {
                                                id = ViewIds.article_header_title
                                                val title = ViewFinder.findChildViewById(id, this) as TextView?
                                                if (title != null) {
                                                    // The argument order must match the binding's
                                                    // constructor: this root first, then the eight views
                                                    // in the order they were found.
                                                    return@run ArticleHeaderTextsBinding(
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
            // Reached only when one lookup returned null. The resource name makes the message
            // readable instead of showing a raw integer id.
            val resourceName = resources.getResourceName(id)
            // The exception is thrown from init, so the view cannot be constructed without its
            // full layout.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    /**
     * Each `when` is used as an expression with no else branch, so a new DisplayMode value stops
     * this method from compiling until it is mapped. Every element has its own AUTO, LIGHT and
     * DARK color resource.
     */
    fun applyDisplayMode(displayMode: DisplayMode){
        // This is a color resource id, not a resolved color. It is used both for the
        // time-and-author text color and for the time icon tint so that the two always match.
        val subscriptionInfoTextColor: Int = when (displayMode) {
            DisplayMode.AUTO -> ArticlesResourceIds.or_article_header_time_and_author_text
            DisplayMode.LIGHT -> ArticlesResourceIds.or_article_header_time_and_author_text_light
            DisplayMode.DARK -> ArticlesResourceIds.or_article_header_time_and_author_text_dark
        }

        binding.apply {
            articleHeaderRubric.setTextColor(context.getColor(
                when (displayMode) {
                    DisplayMode.AUTO -> ArticlesResourceIds.or_article_header_rubric_text
                    DisplayMode.LIGHT -> ArticlesResourceIds.or_article_header_rubric_text_light
                    DisplayMode.DARK -> ArticlesResourceIds.or_article_header_rubric_text_dark
                }
            ))

            // The rubric background is tinted rather than replaced, so the drawable set in the
            // layout keeps its shape and only changes color.
            articleHeaderRubric.backgroundTintList = ColorStateLists.getColorStateList(context,
                when (displayMode) {
                    DisplayMode.AUTO -> ArticlesResourceIds.or_article_header_rubric_background
                    DisplayMode.LIGHT -> ArticlesResourceIds.or_article_header_rubric_background_light
                    DisplayMode.DARK -> ArticlesResourceIds.or_article_header_rubric_background_dark
                }
            )

            articleHeaderTimeAndAuthorText.setTextColor(context.getColor(subscriptionInfoTextColor))

            articleHeaderTimeIcon.imageTintList = ColorStateLists.getColorStateList(context, subscriptionInfoTextColor)

            articleHeaderSubtitle.setTextColor(context.getColor(
                when (displayMode) {
                    DisplayMode.AUTO -> ArticlesResourceIds.or_article_header_subtitle_text
                    DisplayMode.LIGHT -> ArticlesResourceIds.or_article_header_subtitle_text_light
                    DisplayMode.DARK -> ArticlesResourceIds.or_article_header_subtitle_text_dark
                }
            ))

            articleHeaderSurtitle.setTextColor(context.getColor(
                when (displayMode) {
                    DisplayMode.AUTO -> ArticlesResourceIds.or_article_header_surtitle_text
                    DisplayMode.LIGHT -> ArticlesResourceIds.or_article_header_surtitle_text_light
                    DisplayMode.DARK -> ArticlesResourceIds.or_article_header_surtitle_text_dark
                }
            ))

            articleHeaderTitle.setTextColor(context.getColor(
                when (displayMode) {
                    DisplayMode.AUTO -> ArticlesResourceIds.or_article_header_title_text
                    DisplayMode.LIGHT -> ArticlesResourceIds.or_article_header_title_text_light
                    DisplayMode.DARK -> ArticlesResourceIds.or_article_header_title_text_dark
                }
            ))
        }
    }

    /**
     * The only constructor takes XML attributes with defStyleAttr 0. Property initializers and
     * init run after super, before any method can be called.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    /**
     * Order: title, subtitle, surtitle and rubric first, then the time-and-author line, and
     * finally selectability is applied to all texts.
     */
    fun setModel(model: ArticleNativeHeaderModel) {
        setTitle(model.title)
        setSubtitle(model.subtitle)
        setSurtitle(model.surtitle)
        // This resolves to the private setTag(String?) below rather than View.setTag(Object),
        // because the String? parameter is more specific. It fills the rubric view; it does not
        // set a view tag.
        setTag(model.rubric)
        binding.apply {
            val readingTime = model.readingTime
            val author = model.author

            // There are three cases: both values are empty, so the line is hidden; an author is
            // present, with or without a time; or only a reading time is present.
            if ((readingTime.isNullOrEmpty() && author.isNullOrEmpty())) {
                articleHeaderTimeAndAuthorGroup.hide()
                // The text is cleared so that stale content from an earlier model does not remain
                // in the hidden view.
                articleHeaderTimeAndAuthorText.text =  null
                articleHeaderAuthorTextInvisible.hide()
            } else if (!author.isNullOrEmpty()) {
                if (!readingTime.isNullOrEmpty()) {
                    articleHeaderTimeAndAuthorGroup.show()
                    articleHeaderAuthorTextInvisible.show()
                    articleHeaderTimeIcon.show()
                    // The reading time is passed as the format argument of the or_reading_time
                    // string.
                    val formattedReadingTime = context.getString(StringIds.or_reading_time, readingTime)
                    // Four leading spaces are added only in the branches that also show the time
                    // icon.
                    val indent = "    "
                    // Concatenating a String with the Spanned from Html.fromHtml calls toString on
                    // it. The author's entities are decoded, but any HTML styling is dropped. The
                    // result is the formatted time, then " · ", then the author's plain text.
                    articleHeaderTimeAndAuthorText.text = (
                            indent + formattedReadingTime + " " + "\u00B7" + " "+  Html.fromHtml(author, Html.FROM_HTML_MODE_LEGACY, null, null))

                } else {
                    articleHeaderTimeAndAuthorGroup.show()
                    articleHeaderAuthorTextInvisible.show()
                    // The icon is hidden here and shown again in the branches with a time, so a reused
                    // view does not keep the previous state.
                    articleHeaderTimeIcon.hide()
                    // Here the Spanned is assigned directly, so unlike the time-plus-author
                    // branch, the author's HTML styling is kept.
                    articleHeaderTimeAndAuthorText.text = Html.fromHtml(author, Html.FROM_HTML_MODE_LEGACY, null, null)
                }
            } else {
                // Reaching this branch means the author is empty and readingTime is non-empty,
                // because the both-empty case was handled first.
                articleHeaderAuthorTextInvisible.show()
                articleHeaderTimeAndAuthorGroup.show()
                articleHeaderTimeIcon.show()
                val formattedReadingTime = context.getString(StringIds.or_reading_time, readingTime)
                val indent = "    "
                articleHeaderTimeAndAuthorText.text =  indent + formattedReadingTime
            }
            setTextIsSelectable(model.isArticleTextSelectable)
        }
    }

    /**
     * The title is trimmed before HTML parsing, but visibility is decided on the untrimmed value.
     * A title of "  " is therefore shown with empty text. setSubtitle and setSurtitle follow the
     * same rule.
     */
    private fun setTitle(title: String?){
        val titleView = binding.articleHeaderTitle
        titleView.text = title?.trim()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null) }
        if (title.isNullOrEmpty()) {
            titleView.hide()
        } else {
            titleView.show()
        }
    }

    private fun setSubtitle(subtitle: String?){
        val subtitleView = binding.articleHeaderSubtitle
        subtitleView.text = subtitle?.trim()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null) }
        if (subtitle.isNullOrEmpty()) {
            subtitleView.hide()
        } else {
            subtitleView.show()
        }
    }

    private fun setSurtitle(surtitle: String?){
        val surtitleView = binding.articleHeaderSurtitle
        surtitleView.text = surtitle?.trim()?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null) }
        if (surtitle.isNullOrEmpty()) {
            surtitleView.hide()
        } else {
            surtitleView.show()
        }
    }

    /**
     * Unlike the other setters, the rubric text is used as given, with no trimming or HTML
     * parsing.
     */
    private fun setTag(tag: String?) {
        val tagView = binding.articleHeaderRubric
        tagView.text = tag
        if (tag.isNullOrEmpty()) {
            tagView.hide()
        } else {
            tagView.show()
        }
    }

    /**
     * Covers all six text views in the binding, including the invisible author text.
     */
    private fun setTextIsSelectable(isSelectable:Boolean){
        binding.apply {
            articleHeaderTitle.setTextIsSelectable(isSelectable)
            articleHeaderSurtitle.setTextIsSelectable(isSelectable)
            articleHeaderSubtitle.setTextIsSelectable(isSelectable)
            articleHeaderRubric.setTextIsSelectable(isSelectable)
            articleHeaderTimeAndAuthorText.setTextIsSelectable(isSelectable)
            articleHeaderAuthorTextInvisible.setTextIsSelectable(isSelectable)
        }
    }
}

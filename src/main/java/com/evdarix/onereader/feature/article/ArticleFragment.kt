/*
 * Shows one article as a vertical list of element models. initWithArticle builds a header model, a
 * caption model and the article's content models, pushes the current display mode and text size
 * into each, and posts the list through the view model; onViewCreated hands each non-null list
 * from contentUpdates to the adapter. Image clicks open a full-screen zoomable image with a scene
 * transition, while issue clicks, scroll offsets and top-bar requests go out through
 * ReaderActions. The binding exists only between onCreateView and onDestroyView, so methods that
 * touch views return early while it is null.
 */
package com.evdarix.onereader.feature.article

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.image.ZoomableImageFullScreenActivity

import evdarix.milibrisreader.ArticlesResourceIds
import evdarix.milibrisreader.ArticleItemType
import evdarix.milibrisreader.ArticleFragmentBinding
import evdarix.milibrisreader.LayoutIds
import evdarix.milibrisreader.ArticleElementAdapter
import evdarix.milibrisreader.ArticleViewModel
import evdarix.milibrisreader.ResourceIds
import evdarix.milibrisreader.ViewLookup

class ArticleFragment : Fragment() {

    /**
     * Callbacks to the host; the instance comes from initWithArticle and may be null, in which
     * case every call is skipped.
     */
    interface ReaderActions {
        fun onOpenIssueClicked(article: ArticleNative)
        fun scrolling(offset: Float)
        fun showTopBar()
        fun hideTopBar()
    }

    private val viewModel: ArticleViewModel by viewModels()

    private val adapter: ArticleElementAdapter by lazy {
        ArticleElementAdapter()
    }

    /**
     * Set only by initWithArticle, so an issue click that arrives before that call reads an unset
     * lateinit and throws.
     */
    private lateinit var article: ArticleNative

    private var readerActions: ReaderActions? = null

    // Image views open the full screen zoomable image, issue views open the issue
    internal fun onArticleViewClickListener(view: View, data: Any?) {
        when (view.id) {
            ResourceIds.articleImage, ResourceIds.prime_image -> {
                val activity = requireActivity()
                // For image IDs the click data must be the image URL as a String, or these casts
                // throw.
                val imageView = view as ImageView
                val imageUrl = data as String
                imageView.transitionName = "zoomableImageTransition"
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    activity,
                    imageView,
                    "oneReaderImageTransition"
                )
                val intent = Intent(activity, ZoomableImageFullScreenActivity::class.java)
                intent.putExtra("oneReaderImageUrl", imageUrl)
                activity.startActivity(intent, options.toBundle())
            }

            ResourceIds.parentConstraint, ResourceIds.openIssue, ResourceIds.issueDescription -> {
                readerActions?.onOpenIssueClicked(article)
            }
        }
    }

    /**
     * Both false and null hide the top bar; only true shows it.
     */
    internal fun toggleNavViewsVisibility(show: Boolean?) {
        if (show == true) {
            readerActions?.showTopBar()
        } else {
            readerActions?.hideTopBar()
        }
    }

    fun getCurrentScrollOffset(): Float {
        // Returns 0 when there is no view, for example before onCreateView or after onDestroyView.
        return (binding?.recyclerView as RecyclerView?)?.computeVerticalScrollOffset()?.toFloat() ?: 0f
    }

    fun initWithArticle(
        article: ArticleNative,
        isFaceCropEnabled: Boolean,
        isArticleTextSelectable: Boolean,
        displayMode: DisplayMode,
        textSizeMultiplier: Float,
        readerActions: ReaderActions? = null,
    ) {
        // Without a view this returns before anything is stored, so readerActions and article stay
        // unset as well.
        val b = binding ?: return
        val recyclerView = b.recyclerView as RecyclerView

        this.readerActions = readerActions
        this.article = article
        // Runs before the new list is built, so here it only recolours the background and updates
        // the previous models; the new models take the mode from the view model in the loop below.
        updateDisplayMode(displayMode)
        updateTextSize(textSizeMultiplier)
        recyclerView.layoutManager = LinearLayoutManager(context)

        val v = this.viewModel
        v.articleWithFaceCrop = isFaceCropEnabled
        v.isTextSelectable = isArticleTextSelectable
        v.currentArticle = article

        val imageContent = article.images[ArticleImageType.DEFAULT]?.content

        val headerModel = ArticleNativeHeaderModel(
            type = ArticleItemType.FULL_HEIGHT_HEADER,
            withFaceCrop = v.articleWithFaceCrop,
            category = v.currentArticle.rubric,
            title = v.currentArticle.title,
            subtitle = v.currentArticle.subtitle,
            surtitle = v.currentArticle.surTitle,
            author = v.currentArticle.author,
            readingTime = v.currentArticle.readingTime,
            imageContent = imageContent,
            issuePictureUrl = v.currentArticle.issue?.logoUrl,
        )
        // A null contents yields an empty list. The two inserts at index 0 then put the header
        // first and the caption second: three content models give five items, header at 0, caption
        // at 1, content from 2.
        val contentElementModels = v.currentArticle.contents
            ?.let { v.createContentModels(it) }
            .orEmpty()
            .toMutableList()

        contentElementModels.add(
            index = 0,
            element = ArticleNativeTextModel(
                content = imageContent?.caption.orEmpty(),
                isTextSelectable = v.isTextSelectable,
                type = ArticleItemType.CAPTION,
            )
        )

        contentElementModels.add(
            index = 0,
            element = headerModel,
        )

        v.contentToDisplay = contentElementModels

        // Every model gets the view model's mode and text size (Float widened to Double), then its
        // alertModelUpdated callback, if any, is invoked.
        contentElementModels.forEach { model ->
            model.also { article ->
                article.displayMode = v.displayMode
                article.textSizeMultiplier = v.textSizeMultiplier.toDouble()
                article.alertModelUpdated?.invoke()
            }
        }

        v.updatedContentToDisplay.postValue(v.contentToDisplay)

        recyclerView.adapter = this.adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Uses the readerActions parameter captured here and reports the absolute vertical
                // offset, not dy.
                readerActions?.scrolling(recyclerView.computeVerticalScrollOffset().toFloat())
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.or_article_fragment, container, false)

        // Binds the required child views, reporting the first one that is missing
        var missingId = ResourceIds.articles_constraint
        if ((ViewLookup.findChildView(missingId, view) as ConstraintLayout?) != null) {
            missingId = ResourceIds.articles_recycler
            val recyclerView = ViewLookup.findChildView(missingId, view) as RecyclerView?
            if (recyclerView != null) {
                // The inflated root itself must be a ConstraintLayout, or this cast throws.
                val root = view as ConstraintLayout
                this.binding = ArticleFragmentBinding(root, recyclerView)
                return root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null updates are ignored; the adapter diffs each submitted list.
        this.viewModel.contentUpdates.observe(viewLifecycleOwner, { updatedValue ->
            updatedValue?.let { data -> adapter.submitList(data) }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the view-dependent methods return early instead of touching
        // destroyed views.
        this.binding = null
    }

    fun scrollToTop() {
        val b = binding ?: return
        return (b.recyclerView as RecyclerView).scrollToPosition(0)
    }

    private var binding: ArticleFragmentBinding? = null

    /**
     * Does nothing without a view, not even updating the view model. LIGHT picks the light
     * background, AUTO the default one, any other mode the dark one.
     */
    fun updateDisplayMode(displayMode: DisplayMode) {
        val b = binding ?: return
        val v = viewModel
        v.displayMode = displayMode
        v.contentToDisplay.forEach { model ->
            model.also { article ->
                article.displayMode = displayMode
                article.alertModelUpdated?.invoke()
            }
        }
        v.updatedContentToDisplay.postValue(v.contentToDisplay)

        (b.recyclerView as RecyclerView).setBackgroundColor(
            requireContext().getColor(
                if (displayMode == DisplayMode.LIGHT) ArticlesResourceIds.or_summary_background_light
                else if (displayMode == DisplayMode.AUTO) ArticlesResourceIds.or_summary_background
                else ArticlesResourceIds.or_summary_background_dark
            )
        )
    }

    /**
     * Needs no binding, so it also updates the view model before the view exists.
     */
    fun updateTextSize(textSize: Float) {
        val v = viewModel
        v.textSizeMultiplier = textSize
        v.contentToDisplay.forEach { model ->
            model.also { article ->
                article.textSizeMultiplier = textSize.toDouble()
                article.alertModelUpdated?.invoke()
            }
        }
        // Posts the same list instance that was changed in place above.
        v.updatedContentToDisplay.postValue(v.contentToDisplay)
    }

    companion object
}

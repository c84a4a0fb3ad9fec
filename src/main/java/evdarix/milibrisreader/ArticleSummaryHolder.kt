/*
 * Fills one article row of a summary list from an ArticleItem and recolours it for the current
 * display mode. bind sets the text, bookmark, reading time and click handling, and starts an image
 * load through the item's loader, keeping the returned handle in pendingRequest. unbind clears
 * that handle's listener and drops the handle. applyDisplayMode is separate from bind and only
 * sets colours and tints, each chosen by the display mode, where AUTO is imported as DEFAULT.
 */
package evdarix.milibrisreader

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.Html
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.evdarix.onereader.data.DisplayMode.DARK
import com.evdarix.onereader.data.DisplayMode.AUTO as DEFAULT
import com.evdarix.onereader.data.DisplayMode.LIGHT
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import evdarix.milibrisreader.R.color as Colors
import evdarix.milibrisreader.R.dimen as Dimens
import evdarix.milibrisreader.R.drawable as Icons
import evdarix.milibrisreader.R.id as Ids
import evdarix.milibrisreader.R.string as Strings

/**
 * The child views are looked up lazily on first access and then reused for every item this holder
 * binds.
 */
internal class ArticleSummaryHolder(private val rootView: View) : ItemViewHolder<ArticleElementData>(rootView) {
    private val titleView by lazy { rootView.findViewById<TextView>(Ids.or_textview_title) }
    private val subtitleView by lazy { rootView.findViewById<TextView>(Ids.or_textview_subtitle) }
    private val rubricView by lazy { rootView.findViewById<TextView>(Ids.or_textview_rubric) }
    private val readingIconView by lazy { rootView.findViewById<ImageView>(Ids.or_icon_reading_time) }
    private val readingTimeView by lazy { rootView.findViewById<TextView>(Ids.or_textview_reading_time) }
    private val bookmarkView by lazy { rootView.findViewById<ImageView>(Ids.or_imageview_bookmark) }
    private val imageView by lazy { rootView.findViewById<ImageView>(Ids.or_imageview_main) }
    private val readingTimeGroup by lazy { rootView.findViewById<Group>(Ids.or_group_reading_time) }
    private val backgroundView by lazy { rootView.findViewById<View>(Ids.or_view_background) }

    // we keep when the request is pending
    private var pendingRequest: ImageRequestHandle? = null

    /**
     * Removes the listener from the handle stored by the last image load, then forgets the handle.
     */
    override fun unbind() {
        // release the image request
        pendingRequest?.listener = null
        pendingRequest = null
    }

    override fun bind(item: ArticleElementData) {
        // Any item that is not an ArticleItem is logged, and the method returns before any view
        // changes, so the row keeps the content of its previous item.
        val articleItem = item as? ArticleItem
            ?: run {
                AppLogHolder.logger.e("c36", "onModelBound: model wrong type $item")
                return
            }

        rootView.also { rootView ->
            // make the item visible (or hide it)
            backgroundView.visibility = if (articleItem.isVisible) VISIBLE else GONE

            // The rubric is parsed as HTML with flags 0 and no image getter or tag handler, while
            // title and subtitle go through toSpanned; a null field clears its view's text.
            rubricView.text = articleItem.rubric?.let { Html.fromHtml(it, 0, null, null) }
            titleView.text = articleItem.title?.let { toSpanned(rootView.context, it) }
            // After the title gets its new text, a subtitle relayout is posted, so it runs on a
            // later message-loop pass.
            subtitleView.text = articleItem.subtitle?.let { toSpanned(rootView.context, it) }
            // relayout the subtitle once the title is measured
            titleView.post { subtitleView.requestLayout() }

            // update the bookmark drawable
            val drawableId = when (articleItem.bookmarked) {
                // true shows the filled icon, false shows the empty icon, and null hides the
                // bookmark button entirely.
                true -> Icons.ic_or_bookmark_filled
                false -> Icons.ic_or_bookmark_empty
                null -> null
            }
            if (drawableId != null) {
                bookmarkView.show()
                bookmarkView.setImageResource(drawableId)
                // The callback is read when the click happens, so a null onBookmarkClick makes the
                // click do nothing.
                bookmarkView.setOnClickListener { articleItem.onBookmarkClick?.invoke() }
            }
            else bookmarkView.hide()

            // update the reading time
            val readingTime = articleItem.readingTime
            if (readingTime != null) {
                // The reading time is formatted into the string resource, and the group shows or
                // hides the icon and text together.
                readingTimeView.text = rootView.context.getString(Strings.or_reading_time, readingTime)
                readingTimeGroup.show()
            }
            else readingTimeGroup.hide()

            // if the item image loader is !null, we have an image
            val imageLoader = articleItem.imageLoader
            // A non-null loader is the only case that shows the image view and starts a load.
            if (imageLoader != null) {
                imageView.show()

                // prepare the image transformations
                val placeholderRes = if (articleItem.viewType == SummaryElementType.ARTICLE_BIG_IMAGE)
                    // ARTICLE_BIG_IMAGE rows get the big placeholder, and every other view type
                    // gets the standard one.
                    Icons.or_summary_big_article_holder else Icons.or_summary_article_holder
                val transformation = if (articleItem.useLargeTransform) LargeImageTransformation() else DefaultImageTransformation()
                // The corner radius is the dimension resource converted to whole pixels by
                // getDimensionPixelOffset.
                val roundedCornersTransform = RoundedCornersTransformation(rootView.context.resources.getDimensionPixelOffset(
                    Dimens.mini_summary_icon_rounded_corners))

                // set the place holder
                imageView.setImageResource(placeholderRes)

                // The placeholder is set before the request is built, so a recycled row does not
                // show its previous image while loading. The request receives the same placeholder
                // id, both transformations and this holder.
                val request = ImageLoadRequest(
                    rootView.context,
                    placeholderRes,
                    transformation,
                    roundedCornersTransform,
                    this)
                // The handle is stored after the loader is invoked, and unbind later uses it.
                val requestHandle = ImageRequestHandle(request)

                // invoke the image loader
                imageLoader.invoke(rootView.context, requestHandle)
                // store the image request for later release
                pendingRequest = requestHandle
            }
                // no image to load
            else imageView.hide()
        }

        val clickAction = articleItem.onClick
        // With no action the listener is set to null, so a recycled row does not keep the click of
        // an earlier item.
        if (clickAction != null) rootView.setOnClickListener { clickAction() }
        else rootView.setOnClickListener(null)
    }

    /**
     * This method takes the item only for its displayMode, and each when covers all three modes.
     */
    override fun applyDisplayMode(item: ArticleElementData) {
        rootView.also { rootView ->
            val displayMode = item.displayMode
            val context: Context = rootView.context

            // background color
            backgroundView.setBackgroundColor(item.displayMode.backgroundColor(context))

            titleView.setTextColor(context.getColor(when(displayMode) {
                DEFAULT -> Colors.or_summary_article_title_tint
                LIGHT -> Colors.or_summary_article_title_tint_light
                DARK -> Colors.or_summary_article_title_tint_dark}))
            
            subtitleView.setTextColor(context.getColor(when(displayMode) {
                DEFAULT -> Colors.or_summary_article_subtitle_tint
                LIGHT -> Colors.or_summary_article_subtitle_tint_light
                DARK -> Colors.or_summary_article_subtitle_tint_dark}))

            rubricView.setTextColor(context.getColor(when(displayMode) {
                DEFAULT -> Colors.or_rubric_tint
                LIGHT -> Colors.or_rubric_tint_light
                DARK -> Colors.or_rubric_tint_dark}))

            val backgroundTint = context.getColor(when(displayMode) {
                DEFAULT -> Colors.or_summary_article_rubric_background
                LIGHT -> Colors.or_summary_article_rubric_background_light
                DARK -> Colors.or_summary_article_rubric_background_dark})
            rubricView.backgroundTintList = ColorStateList.valueOf(backgroundTint)
            // With SRC_OVER, the tint colour is drawn over the rubric's background drawable.
            rubricView.backgroundTintMode = PorterDuff.Mode.SRC_OVER

            val readingTint = ColorStateList.valueOf(context.getColor(when(displayMode) {
                DEFAULT -> Colors.or_summary_article_reading_time_tint
                LIGHT -> Colors.or_summary_article_reading_time_tint_light
                DARK -> Colors.or_summary_article_reading_time_tint_dark}))
            // One colour state list tints both the clock icon and the reading-time text.
            readingIconView.imageTintList = readingTint
            readingTimeView.setTextColor(readingTint)

            val bookmarkRes = when(displayMode) {
                DEFAULT -> Colors.or_summary_article_bookmark_tint
                LIGHT -> Colors.or_summary_article_bookmark_tint_light
                DARK -> Colors.or_summary_article_bookmark_tint_dark}
            // The bookmark tint is loaded as a state list through fromResource, and !! throws if
            // that returns null.
            val colorStates = fromResource(context, bookmarkRes)!!
            bookmarkView.imageTintList = colorStates
        }
    }
}

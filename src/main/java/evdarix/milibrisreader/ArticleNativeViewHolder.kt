/*
 * Binds one row of a natively rendered article list to its model, picking layout-specific child
 * views by an integer view type. At construction, the views property looks up and type-checks the
 * required children of the inflated layout for that type, and fails fast with a
 * NullPointerException that names the missing resource. bindModel then checks that the incoming
 * model has the matching subtype, fills in content, wires click listeners and loads images through
 * Glide, and ends by calling applyModelState. applyModelState holds only the display-dependent
 * styling, such as colours, text size and line spacing, so refreshModel can restyle a row without
 * rebinding its content. The view type is fixed for the life of the holder, and the casts in
 * bindModel and applyModelState rely on views having been built for it.
 */
package evdarix.milibrisreader

import android.content.res.ColorStateList
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.article.view.ArticleHeaderHalfHeightTextsView
import com.evdarix.onereader.feature.article.view.ArticleHeaderTextsView
import com.evdarix.onereader.feature.base.view.DropCapView
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.utils.AppLogHolder
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * viewType chooses which child views are looked up in views and which branch of bindModel and
 * applyModelState runs; it never changes after construction, so later casts of views depend on the
 * binding chosen here.
 */
class ArticleNativeViewHolder(view: View, val viewType: Int) :
    BaseViewHolder(view) {

    // View type: 0 text with drop cap, 1 full height header, 2 half height header,
    // 3 half width header, 4 header without image, 5 next article, 6 text, otherwise parent issue
    val views: Any = when (viewType) {
        // Full-height header: the arrow lookup only checks that the view exists, because its
        // result is not kept, and the root must be a FrameLayout or the cast below throws.
        1 -> {
            ViewFinder.findChildViewById(ResourceIds.arrow, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.arrow)}")
            val headerTexts =
                ViewFinder.findChildViewById(ResourceIds.article_header_without_image, view) as ArticleHeaderHalfHeightTextsView?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.article_header_without_image)}")
            val logoImage = ViewFinder.findChildViewById(ResourceIds.logo_image, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.logo_image)}")
            val primeImage = ViewFinder.findChildViewById(ResourceIds.prime_image, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.prime_image)}")
            // HeaderViews serves both type 1 and type 3; here its secondary slot holds the logo
            // ImageView, which bindModel reads back as pSecondaryView.
            HeaderViews(view as FrameLayout, headerTexts, logoImage, primeImage)
        }

        // Half-height header: only the texts and the cover image are kept, and the image height is
        // set later, at bind time.
        2 -> {
            val headerTexts =
                ViewFinder.findChildViewById(ResourceIds.article_header_without_image, view) as ArticleHeaderHalfHeightTextsView?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.article_header_without_image)}")
            val primeImage = ViewFinder.findChildViewById(ResourceIds.prime_image, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.prime_image)}")
            HalfHeightHeaderBinding(view as ConstraintLayout, headerTexts, primeImage)
        }

        // Half-width header uses ArticleHeaderTextsView rather than the half-height variant and
        // puts the caption TextView in the secondary slot of HeaderViews.
        3 -> {
            val headerTexts =
                ViewFinder.findChildViewById(ResourceIds.article_header_without_image, view) as ArticleHeaderTextsView?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.article_header_without_image)}")
            val captionText = ViewFinder.findChildViewById(ResourceIds.caption_text, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.caption_text)}")
            val primeImage = ViewFinder.findChildViewById(ResourceIds.prime_image, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.prime_image)}")
            HeaderViews(view as ConstraintLayout, headerTexts, captionText, primeImage)
        }

        // Header without image keeps only the text block; no image is looked up here or loaded at
        // bind time.
        4 -> {
            val headerTexts =
                ViewFinder.findChildViewById(ResourceIds.article_header_without_image, view) as ArticleHeaderTextsView?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.article_header_without_image)}")
            NoImageHeaderBinding(view as ConstraintLayout, headerTexts)
        }

        5 -> {
            val articleTitle = ViewFinder.findChildViewById(ResourceIds.articleTitle, view) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.articleTitle)}")
            val coverImage = ViewFinder.findChildViewById(ResourceIds.coverImage, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.coverImage)}")
            val next = ViewFinder.findChildViewById(ResourceIds.next, view) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.next)}")
            val nextButton = ViewFinder.findChildViewById(ResourceIds.next_button, view) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.next_button)}")
            // The separator stays a plain View with no cast, because later code only changes its
            // visibility and background colour.
            val separator = ViewFinder.findChildViewById(ResourceIds.next_separator, view)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.next_separator)}")
            val layout = view as ConstraintLayout
            val readingTimeGroup = ViewFinder.findChildViewById(ResourceIds.readingTimeGroup, view) as Group?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.readingTimeGroup)}")
            val readingTimeImage =
                ViewFinder.findChildViewById(ResourceIds.reading_time_image, view) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.reading_time_image)}")
            val readingTimeText = ViewFinder.findChildViewById(ResourceIds.reading_time_text, view) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.reading_time_text)}")
            // NextArticleViews is filled through its mutable properties, and the root layout
            // doubles as clickRoot so a tap on the row itself reaches the bound listener.
            NextArticleViews().apply {
                root = layout
                title = articleTitle
                this.coverImage = coverImage
                this.next = next
                this.nextButton = nextButton
                this.separator = separator
                clickRoot = layout
                this.readingTimeGroup = readingTimeGroup
                this.readingTimeImage = readingTimeImage
                this.readingTimeText = readingTimeText
            }
        }

        6 -> {
            // A plain text row is the whole item view; the cast to OrTextView is deferred in a
            // Lazy and first runs when pTextView is read.
            lazy { itemView as OrTextView }
        }

        7 -> {
            val coverImage = ViewFinder.findChildViewById(ResourceIds.coverImage, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.coverImage)}")
            val issueDescription = ViewFinder.findChildViewById(ResourceIds.issueDescription, view) as OrTextView?
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.issueDescription)}")
            // openIssue is optional: a missing view gives null instead of an exception, and
            // bindModel sets its listener only when it exists.
            val openIssue = ViewFinder.findChildViewById(ResourceIds.openIssue, view) as TextView?
            val parentConstraint =
                ViewFinder.findChildViewById(ResourceIds.parentConstraint, view) as ConstraintLayout?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.parentConstraint)}")
            ParentIssueBinding(view as ConstraintLayout, coverImage, issueDescription, openIssue, parentConstraint)
        }

        else -> {
            // Every type not matched above, including 0, gets the drop-cap layout.
            val dropCapView =
                ViewFinder.findChildViewById(ResourceIds.article_native_drop_cap_text, view) as DropCapView?
                    ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(ResourceIds.article_native_drop_cap_text)}")
            DropCapBinding(view as ConstraintLayout, dropCapView)
        }
    }

    /**
     * Each branch casts model and views to the types expected for viewType and binds content only
     * when the model subtype matches, and for headers its ArticleItemType too. Otherwise it logs
     * and leaves the views as they were. Successful branches call applyModelState, so colours
     * follow the current display mode.
     */
    override fun bindModel(model: ArticleElementData) {
        val views = this.views
        when (viewType) {
            0 -> {
                val element = model as ArticleBaseModel
                val binding = views as DropCapBinding
                if (element !is ArticleNativeTextModel) {
                    AppLogHolder.d("ba6", "onModelBound: model wrong type $element")
                } else {
                    val dropCapView = binding.dropCapView as DropCapView
                    dropCapView.setText(element.content)
                    applyModelState(element)
                    (binding.dropCapView as DropCapView).setTextIsSelectable(element.isArticleTextSelectable)
                }
            }

            1 -> {
                val element = model as ArticleBaseModel
                val binding = views as HeaderViews
                // Header branches also compare element.type, so a header model meant for another
                // layout kind is rejected just like a model of the wrong class.
                if (element is ArticleNativeHeaderModel && element.type == ArticleItemType.FULL_HEIGHT_HEADER) {
                    // DATA keeps the original downloaded data in Glide's disk cache, and HIGH asks
                    // Glide to load this header ahead of lower-priority requests.
                    val request = Glide.with(itemView.context)
                        .load(element.imageContent?.url)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                    // Face cropping is applied only when the model enables it. Otherwise the centre
                    // transform is used.
                    val builder = if (element.isFaceCropEnabled) {
                        request.transform(FaceCropTransformation())
                    } else {
                        request.transform(CenterCrop())
                    }
                    // For type 1 the secondary slot holds the logo, so it is cast to ImageView; in
                    // type 3 the same slot is a TextView.
                    val pImageView = binding.pImageView as ImageView
                    val pLogoImageView = binding.pSecondaryView as ImageView
                    builder.into(pImageView)
                    (binding.pArticleHeaderWithoutImage as ArticleHeaderHalfHeightTextsView).setModel(element)
                    (binding.root as FrameLayout).setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element.imageContent?.url) })
                    // The logo view is shown only when issueLogo is non-null, and hiding it
                    // otherwise keeps a reused holder from showing a previous logo.
                    if (element.issueLogo != null) {
                        pLogoImageView.show()
                        Glide.with(itemView.context).load(element.issueLogo).into(pLogoImageView)
                    } else {
                        pLogoImageView.hide()
                    }
                    applyModelState(element)
                    // Returning here skips the wrong-type log below, which is reached only when
                    // the check fails.
                    return
                }
                AppLogHolder.d("ba6", "onModelBound: model wrong type $element")
            }

            2 -> {
                val element = model as ArticleBaseModel
                val binding = views as HalfHeightHeaderBinding
                if (element is ArticleNativeHeaderModel && element.type == ArticleItemType.HALF_HEIGHT_HEADER) {
                    // "window" is the window system service name, and the display height is read
                    // again on every bind.
                    val windowManager = itemView.context.getSystemService("window") as WindowManager
                    // Half the display height in pixels, truncated by toInt: a 1920-pixel display
                    // gives 960, and a 1081-pixel one gives 540.5, then 540.
                    val halfHeight = windowManager.defaultDisplay.height / 2.0f
                    val layoutParams = (binding.pCoverImage as ImageView).layoutParams
                    (layoutParams as ConstraintLayout.LayoutParams).height = halfHeight.toInt()
                    val request = Glide.with(itemView.context)
                        .load(element.imageContent?.url)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                    (if (element.isFaceCropEnabled) {
                        request.transform(FaceCropTransformation())
                    } else {
                        request.transform(CenterCrop())
                    }).into(binding.pCoverImage as ImageView)
                    (binding.pArticleHeaderWithoutImage as ArticleHeaderHalfHeightTextsView).setModel(element)
                    (binding.root as ConstraintLayout).setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element.imageContent?.url) })
                    applyModelState(element)
                    return
                }
                AppLogHolder.d("ba6", "onModelBound: model wrong type $element")
            }

            3 -> {
                val element = model as ArticleBaseModel
                val binding = views as HeaderViews
                if (element is ArticleNativeHeaderModel && element.type == ArticleItemType.HALF_WIDTH_HEADER) {
                    val request = Glide.with(itemView.context)
                        .load(element.imageContent?.url)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                    val builder = if (element.isFaceCropEnabled) {
                        request.transform(FaceCropTransformation())
                    } else {
                        request.transform(CenterCrop())
                    }
                    val pImageView = binding.pImageView as ImageView
                    // Here the secondary slot is the caption TextView.
                    val pCaptionText = binding.pSecondaryView as TextView
                    builder.into(pImageView)
                    (binding.pArticleHeaderWithoutImage as ArticleHeaderTextsView).setModel(element)
                    (binding.root as ConstraintLayout).setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element.imageContent?.url) })
                    val caption = element.imageContent?.caption
                    // Only a null caption hides the view; an empty or whitespace-only caption
                    // stays visible with empty text after trimming.
                    if (caption != null) {
                        pCaptionText.show()
                        // Flags 0 select the legacy HTML mode, and the two nulls mean no image
                        // getter and no custom tag handler, so img tags fetch no pictures.
                        pCaptionText.text = Html.fromHtml(caption.trim().toString(), 0, null, null)
                    } else {
                        pCaptionText.hide()
                    }
                    applyModelState(element)
                    return
                }
                AppLogHolder.d("ba6", "onModelBound: model wrong type $element")
            }

            4 -> {
                val element = model as ArticleBaseModel
                val binding = views as NoImageHeaderBinding
                // No image is loaded for this type, but the click handler still passes
                // imageContent's URL, which is null when the model has no image content.
                if (element is ArticleNativeHeaderModel && element.type == ArticleItemType.NO_IMAGE_HEADER) {
                    (binding.pArticleHeaderWithoutImage as ArticleHeaderTextsView).setModel(element)
                    applyModelState(element)
                    (binding.root as ConstraintLayout).setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element.imageContent?.url) })
                    return
                }
                AppLogHolder.d("ba6", "onModelBound: model wrong type $element")
            }

            5 -> {
                val element = model as ArticleBaseModel
                val binding = views as NextArticleViews
                if (element !is NextArticleModel) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $element")
                } else {
                    // One listener instance goes on the row and five of its children, so a tap on
                    // any of them calls onClickListener with this model.
                    val listener = View.OnClickListener { element.onClickListener?.invoke(it, element) }
                    val clickRoot: View = binding.clickRoot as ConstraintLayout
                    val separator = binding.separator as View
                    val readingTimeText = binding.readingTimeText as OrTextView
                    val next: View = binding.next as OrTextView
                    val readingTimeGroup = binding.readingTimeGroup as Group
                    val title = binding.title as OrTextView
                    val coverImage = binding.coverImage as ImageView
                    clickRoot.setOnClickListener(listener)
                    title.setOnClickListener(listener)
                    coverImage.setOnClickListener(listener)
                    (binding.nextButton as AppCompatImageView).setOnClickListener(listener)
                    next.setOnClickListener(listener)
                    readingTimeText.setOnClickListener(listener)
                    // isAdvertisement is a nullable Boolean, and comparing it with true treats
                    // null as not an advertisement.
                    if (element.isAdvertisement == true) {
                        next.hide()
                        readingTimeGroup.hide()
                        coverImage.hide()
                        // Advertisement slots replace the title with a fixed string and hide the
                        // cover image, the reading time and the next label.
                        title.text = (binding.root as ConstraintLayout).context.getString(StringIds.or_next_advertisement)
                        applyModelState(element)
                    } else {
                        next.show()
                        // Corner radius in whole pixels from a dimension resource, used only when
                        // a cover image is loaded.
                        val corners = RoundedCorners(
                            itemView.context.resources.getDimensionPixelOffset(
                                DimensionResources.mini_summary_icon_rounded_corners
                            )
                        )
                        // The cover image and the separator are alternatives, and exactly one of
                        // the two is shown.
                        if (element.imageContent != null) {
                            // Transforms run in the order given, so with face crop the image is
                            // cropped first and its corners rounded after. NONE skips the disk
                            // cache for these covers, and dontAnimate drops the transition when
                            // the image arrives.
                            val request = Glide.with(coverImage).load(element.imageContent?.url)
                            (if (element.isFaceCropEnabled) {
                                request.transform(FaceCropTransformation(), corners)
                            } else {
                                request.transform(corners)
                            }).dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(coverImage)
                            separator.hide()
                            coverImage.show()
                        } else {
                            coverImage.hide()
                            separator.show()
                        }
                        applyModelState(element)
                        // The title is parsed as HTML in the legacy mode, and a null title hides
                        // the view.
                        if (element.title != null) {
                            title.show()
                            title.text = Html.fromHtml(element.title, 0, null, null)
                        } else {
                            title.hide()
                        }
                        if (element.readingTime != null) {
                            readingTimeGroup.show()
                            // readingTime is the format argument of the reading-time string, and a
                            // null value hides the whole group, icon included.
                            readingTimeText.text = itemView.context.getString(StringIds.or_reading_time, element.readingTime)
                        } else {
                            readingTimeGroup.hide()
                        }
                    }
                }
            }

            // Text rows go through bindTextModel, which reads pTextView and so needs the Lazy
            // built for type 6.
            6 -> bindTextModel(model as ArticleBaseModel)

            else -> {
                // Every type not matched above, 7 included, lands here and expects views to be a
                // ParentIssueBinding.
                val element = model as ArticleBaseModel
                val binding = views as ParentIssueBinding
                if (element !is ArticleParentIssueModel) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $element")
                } else {
                    val clickedConstraint: View = binding.pClickedConstraint as ConstraintLayout
                    val pCoverImage = binding.pCoverImage as ImageView
                    val issueDescriptionTextView = binding.issueDescriptionTextView as OrTextView
                    clickedConstraint.setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element) })
                    // validateButton is null when the layout has no openIssue view, and the ?.
                    // call then skips it.
                    val validateButton: View? = binding.validateButton as TextView?
                    validateButton?.setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element) })
                    issueDescriptionTextView.setOnClickListener(View.OnClickListener { element.onClickListener?.invoke(it, element) })
                    Glide.with(pCoverImage)
                        .load(element.coverUrl)
                        .into(pCoverImage)
                    applyModelState(element)
                    val releaseDate = element.releaseDate
                    // Full weekday name, day number, full month name and four-digit year in the
                    // device locale; with no release date an empty string is passed, so the format
                    // string still gets all three arguments.
                    val date = if (releaseDate != null) {
                        SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault()).format(releaseDate)
                    } else {
                        ""
                    }
                    // The issue number, the page as text and the formatted date fill the
                    // placeholders of the parent-issue string in that order.
                    issueDescriptionTextView.text = itemView.context.getString(
                        StringIds.or_parent_issue_detail,
                        element.number,
                        element.page.toString(),
                        date
                    )
                }
            }
        }
    }

    /**
     * Restyles a row without rebinding its content: every type takes the same call, and
     * applyModelState does the per-type model checks.
     */
    override fun refreshModel(model: ArticleElementData) {
        when (viewType) {
            0 -> applyModelState(model as ArticleBaseModel)
            1 -> applyModelState(model as ArticleBaseModel)
            2 -> applyModelState(model as ArticleBaseModel)
            3 -> applyModelState(model as ArticleBaseModel)
            4 -> applyModelState(model as ArticleBaseModel)
            5 -> applyModelState(model as ArticleBaseModel)
            6 -> applyModelState(model as ArticleBaseModel)
            else -> applyModelState(model as ArticleBaseModel)
        }
    }

    /**
     * Binds a plain text row and must only run on a type 6 holder, because pTextView unwraps the
     * Lazy held in views.
     */
    fun bindTextModel(model: ArticleBaseModel) {
        if (model !is ArticleNativeTextModel) {
            AppLogHolder.d("ba6", "onModelUpdated: model wrong type $model")
            return
        }
        // isBlank treats whitespace-only content as empty, so such paragraphs are hidden rather
        // than rendered.
        if (model.content.isBlank()) {
            pTextView.hide()
        } else {
            pTextView.text = Html.fromHtml(model.content, 0, null, null)
            pTextView.show()
        }
        applyModelState(model)
        // Selectability is applied after styling and comes from the model on every bind.
        pTextView.setTextIsSelectable(model.isArticleTextSelectable)
    }

    /**
     * Applies presentation state that can change while the content stays the same: the text size
     * and line spacing multipliers, the navigation toggle listener and display-mode colours. Each
     * branch checks the model subtype again and logs a mismatch, except type 3, which ignores it
     * without logging.
     */
    fun applyModelState(base: ArticleBaseModel) {
        val views = this.views
        when (viewType) {
            0 -> {
                if (base !is ArticleNativeTextModel) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                } else {
                    val dropCapView = (views as DropCapBinding).dropCapView as DropCapView
                    // A null multiplier leaves the view's current value alone, and set values are
                    // widened from Float to Double for the view's setters.
                    base.lineSpacingMultiplier?.let {
                        dropCapView.setLineSpacingMultiplier(it.toDouble())
                    }
                    base.textSizeMultiplier?.let {
                        dropCapView.setTextSizeMultiplier(it.toDouble())
                    }
                    // A tap on the text calls the toggle listener with null, and without a
                    // listener the previous click handler stays in place.
                    val onToggleNavListener = base.onToggleNavListener
                    if (onToggleNavListener != null) {
                        dropCapView.setOnClickListener { onToggleNavListener(null) }
                    }
                    // The when covers all three DisplayMode values with no else, and AUTO maps to
                    // the view's default colour.
                    val textColor = when (base.displayMode) {
                        DisplayMode.AUTO -> dropCapView.defaultColor
                        DisplayMode.DARK -> dropCapView.darkColor
                        DisplayMode.LIGHT -> dropCapView.lightColor
                    }
                    // The chosen colour is stored on the view and also set directly on the inner
                    // drop-cap TextView before applyStyle runs.
                    dropCapView.currentColor = textColor
                    dropCapView.dropCapTextView.setTextColor(textColor)
                    dropCapView.applyStyle()
                }
            }

            // Full-height and half-height headers have no display-dependent styling here; these
            // branches only log a mismatched model.
            1 -> {
                if (base !is ArticleNativeHeaderModel || base.type != ArticleItemType.FULL_HEIGHT_HEADER) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                }
            }

            2 -> {
                if (base !is ArticleNativeHeaderModel || base.type != ArticleItemType.HALF_HEIGHT_HEADER) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                }
            }

            3 -> {
                if (base is ArticleNativeHeaderModel && base.type == ArticleItemType.HALF_WIDTH_HEADER) {
                    ((views as HeaderViews).pArticleHeaderWithoutImage as ArticleHeaderTextsView)
                        .applyDisplayMode(base.displayMode)
                }
            }

            4 -> {
                if (base is ArticleNativeHeaderModel && base.type == ArticleItemType.NO_IMAGE_HEADER) {
                    ((views as NoImageHeaderBinding).pArticleHeaderWithoutImage as ArticleHeaderTextsView)
                        .applyDisplayMode(base.displayMode)
                } else {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                }
            }

            // The three OrTextViews restyle themselves from the display mode, while the
            // reading-time icon tint and the separator colour come from light, dark or default
            // resources. The next button gets the title colour resource wrapped as a single-colour
            // list.
            5 -> {
                val binding = views as NextArticleViews
                if (base !is NextArticleModel) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                } else {
                    (binding.title as OrTextView).applyDisplayMode(base.displayMode)
                    (binding.readingTimeText as OrTextView).applyDisplayMode(base.displayMode)
                    (binding.next as OrTextView).applyDisplayMode(base.displayMode)
                    // These vals are declared without values and assigned in every branch of the
                    // when below, so each branch must set all three.
                    val colorStateList: ColorStateList
                    val titleColor: Int
                    val separatorColor: Int
                    // AUTO, and any mode other than LIGHT or DARK, falls to the else branch and
                    // uses the default resources.
                    when (base.displayMode) {
                        DisplayMode.LIGHT -> {
                            colorStateList = ColorStateLists.load(
                                itemView.context,
                                ArticlesResourceIds.or_next_article_reading_time_color_light
                            )
                            titleColor =
                                itemView.context.getColor(ArticlesResourceIds.or_article_next_article_title_light)
                            separatorColor =
                                itemView.context.getColor(ArticlesResourceIds.or_article_next_article_separator_light)
                        }
                        DisplayMode.DARK -> {
                            colorStateList = ColorStateLists.load(
                                itemView.context,
                                ArticlesResourceIds.or_next_article_reading_time_color_dark
                            )
                            titleColor =
                                itemView.context.getColor(ArticlesResourceIds.or_article_next_article_title_dark)
                            separatorColor =
                                itemView.context.getColor(ArticlesResourceIds.or_article_next_article_separator_dark)
                        }
                        else -> {
                            colorStateList = ColorStateLists.load(
                                itemView.context,
                                ArticlesResourceIds.or_next_article_reading_time_color
                            )
                            titleColor =
                                itemView.context.getColor(ArticlesResourceIds.or_article_next_article_title)
                            separatorColor =
                                itemView.context.getColor(ArticlesResourceIds.or_article_next_article_separator)
                        }
                    }
                    (binding.readingTimeImage as AppCompatImageView).imageTintList = colorStateList
                    (binding.separator as View).setBackgroundColor(separatorColor)
                    (binding.nextButton as AppCompatImageView).imageTintList = ColorStateList.valueOf(titleColor)
                }
            }

            6 -> {
                if (base !is ArticleNativeTextModel) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                } else {
                    // Same multiplier rules as the drop-cap branch, but here the toggle listener
                    // is stored as textChangeListener instead of a click listener, and a null
                    // listener keeps the previous value.
                    pTextView.run {
                        base.lineSpacingMultiplier?.let {
                            setLineSpacingMultiplier(it.toDouble())
                        }
                        base.textSizeMultiplier?.let {
                            setTextSizeMultiplier(it.toDouble())
                        }
                        base.onToggleNavListener?.let {
                            textChangeListener = it
                        }
                        applyDisplayMode(base.displayMode)
                    }
                }
            }

            else -> {
                // Parent-issue rows restyle only the description text.
                if (base !is ArticleParentIssueModel) {
                    AppLogHolder.d("ba6", "onModelUpdated: model wrong type $base")
                } else {
                    ((views as ParentIssueBinding).issueDescriptionTextView as OrTextView).applyDisplayMode(base.displayMode)
                }
            }
        }
    }

    /**
     * Valid only for type 6, where views holds a Lazy; for any other type the cast throws
     * ClassCastException. The Lazy caches the cast item view after the first read.
     */
    val pTextView: OrTextView
        get() = (views as Lazy<*>).value as OrTextView
}

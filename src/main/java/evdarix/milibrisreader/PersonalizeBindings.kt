package evdarix.milibrisreader

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdarix.onereader.data.DisplayMode

/**
 * The personalize dialog's frame (or_personalize_dialog_fragment): its root, which closes the
 * dialog when tapped ([exitButton]), and the panel behind its rows ([bottomButton]).
 */
class BottomBarBinding(val root: ConstraintLayout, val bottomButton: View, val exitButton: View)

/**
 * A row of three images of the personalize dialog, between its root and a separator or divider
 * ([container]): the text size row (letter, minus, plus) or the display mode row (auto, dark,
 * light; the dark and light group is not kept).
 */
class ButtonRowBinding private constructor(
    val root: View,
    val container: View,
    val leadingImage: AppCompatImageView,
    val middleImage: AppCompatImageView,
    val trailingImage: AppCompatImageView,
    val startButton: View,
    val endButton: View,
    val autoButton: View
) {
    constructor(root: View, separator: View, letterSizeImage: AppCompatImageView, minusImage: AppCompatImageView, plusImage: AppCompatImageView) :
        this(root, separator, letterSizeImage, minusImage, plusImage, minusImage, plusImage, letterSizeImage)

    constructor(root: View, autoModeImage: AppCompatImageView, divider: View, group: View, darkModeImage: AppCompatImageView, lightModeImage: AppCompatImageView) :
        this(root, divider, autoModeImage, darkModeImage, lightModeImage, lightModeImage, darkModeImage, autoModeImage)
}

/** The tint of the dialog's plain icons (brightness, letter size) in this display mode. */
fun colorStateListFor(displayMode: DisplayMode, context: Context): ColorStateList = ColorStateLists.load(
    context,
    when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_icon_tint
        DisplayMode.LIGHT -> R.color.or_articles_personalize_icon_tint_light
        DisplayMode.DARK -> R.color.or_articles_personalize_icon_tint_dark
    }
)

/** The dialog's background in this display mode. */
fun backgroundColorFor(displayMode: DisplayMode, context: Context): Int = context.getColor(
    when (displayMode) {
        DisplayMode.AUTO -> R.color.or_articles_personalize_background
        DisplayMode.LIGHT -> R.color.or_articles_personalize_background_light
        DisplayMode.DARK -> R.color.or_articles_personalize_background_dark
    }
)

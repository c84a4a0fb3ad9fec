package evdarix.milibrisreader

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.graphics.Insets
import com.evdarix.onereader.data.DisplayMode

/** Calls onInsets with the system bars' insets each time the view receives window insets. */
fun View.onInsetsChanged(onInsets: (Insets) -> Unit) = HeaderSerializer.applyWindowInsets(this, onInsets)

/** The tint of the summary's toolbar icons in this display mode. */
fun DisplayMode.getIconTintList(context: Context): ColorStateList = ColorStateList.valueOf(
    context.getColor(
        when (this) {
            DisplayMode.AUTO -> R.color.or_summary_searchbar_input_hint_color
            DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_hint_color_light
            DisplayMode.DARK -> R.color.or_summary_searchbar_input_hint_color_dark
        }
    )
)

/** The summary's background colour in this display mode. */
fun DisplayMode.backgroundColor(context: Context): Int = context.getColor(
    when (this) {
        DisplayMode.AUTO -> R.color.or_summary_background
        DisplayMode.LIGHT -> R.color.or_summary_background_light
        DisplayMode.DARK -> R.color.or_summary_background_dark
    }
)

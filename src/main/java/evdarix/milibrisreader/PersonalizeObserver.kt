/*
 * Restyles or enables the personalize dialog's controls each time it is invoked with a changed
 * value. The constructor's type number picks which branch every call runs. Branch 0 and the
 * default branch ignore the passed value and read the current multiplier from the fragment's view
 * model. Branch 1 casts the value to a DisplayMode and retints the theme, text size, line spacing
 * and brightness control groups and the bottom button. A control group that is null is skipped.
 */
package evdarix.milibrisreader

import android.content.res.ColorStateList
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import com.evdarix.onereader.audio.ORAudioPlayerInteractor
import com.evdarix.onereader.data.DisplayMode

/**
 * Observer of the personalize dialog: [type] 0 updates the text size buttons,
 * 1 applies a [DisplayMode], any other value updates the line spacing buttons.
 */
class PersonalizeObserver(
    @JvmField val fragment: PersonalizeDialogFragment,
    @JvmField val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> with(fragment) {
                textSizeControls?.run {
                    // A null multiplier counts as 1.0, so both buttons stay enabled. At 0.5 or
                    // lower the middle image is disabled; at 1.5 or higher the trailing image is
                    // disabled. For example, 1.5 leaves the middle image enabled and disables the
                    // trailing one.
                    middleImage.isEnabled = !((viewModel.textSizeMultiplier.value ?: 1.0) <= 0.5)

                    trailingImage.isEnabled = !((viewModel.textSizeMultiplier.value ?: 1.0) >= 1.5)
                }
            }

            1 -> {
                // This cast is unchecked: a null or non-DisplayMode value throws
                // ClassCastException before any view is touched.
                val displayMode = value as DisplayMode
                // If the binding is null, the branch returns before any styling, so no control
                // group or button is retinted for that call.
                val binding = fragment.binding ?: return
                fragment.themeControls?.run {
                    // Exactly one of the three theme images ends up activated for any mode, so the
                    // selection shown always matches the current mode.
                    leadingImage.isActivated = displayMode == DisplayMode.AUTO
                    trailingImage.isActivated = displayMode == DisplayMode.LIGHT
                    middleImage.isActivated = displayMode == DisplayMode.DARK

                    // The activity is notified only when it implements the interactor, and only
                    // DARK passes true, so AUTO and LIGHT both pass false. requireActivity throws
                    // if the fragment is not attached to an activity.
                    if (fragment.requireActivity() is ORAudioPlayerInteractor)
                        (fragment.requireActivity() as ORAudioPlayerInteractor).updateAudioPlayerDisplayMode(
                            displayMode == DisplayMode.DARK
                        )

                    fragment.textSizeControls?.run {
                        val context = root.context

                        // The leading image shares the generic tint from colorStateListFor. The
                        // trailing and middle images get the text-size-specific tint loaded below.
                        leadingImage.setImageTintList(colorStateListFor(displayMode, context))
                        container.setBackgroundColor(backgroundColorFor(displayMode, context))
                        val textSizeButtonTint = when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_articles_personalize_text_size_button_tint
                            DisplayMode.LIGHT -> R.color.or_articles_personalize_text_size_button_tint_light
                            DisplayMode.DARK -> R.color.or_articles_personalize_text_size_button_tint_dark
                        }
                        val textSizeButtonTintList = ColorStateLists.load(context, textSizeButtonTint)
                        trailingImage.setImageTintList(textSizeButtonTintList)
                        middleImage.setImageTintList(textSizeButtonTintList)
                    }

                    fragment.lineSpacingControls?.run {
                        val context = (root as View).context

                        val backgroundColor = backgroundColorFor(displayMode, context)
                        (centerView as View).setBackgroundColor(backgroundColor)
                        (container as View).setBackgroundColor(backgroundColor)
                        val lineSpacingButtonTint = when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_articles_personalize_line_spacing_button_tint
                            DisplayMode.LIGHT -> R.color.or_articles_personalize_line_spacing_button_tint_light
                            DisplayMode.DARK -> R.color.or_articles_personalize_line_spacing_button_tint_dark
                        }
                        val lineSpacingButtonTintList = ColorStateLists.load(context, lineSpacingButtonTint)
                        (startImage as AppCompatImageView).setImageTintList(lineSpacingButtonTintList)
                        (endImage as AppCompatImageView).setImageTintList(lineSpacingButtonTintList)
                    }

                    fragment.brightnessControls?.run {
                        // The brightness group's center view must be a SeekBar, or this cast
                        // throws ClassCastException.
                        val seekBar = centerView as SeekBar
                        val context = (root as View).context

                        val lightControlsTintList = colorStateListFor(displayMode, context)
                        (startImage as AppCompatImageView).setImageTintList(lightControlsTintList)
                        (endImage as AppCompatImageView).setImageTintList(lightControlsTintList)

                        (container as View).setBackgroundColor(backgroundColorFor(displayMode, context))

                        val brightnessSeekBarBackground = when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_seekbar_background
                            DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_seekbar_background_light
                            DisplayMode.DARK -> R.color.or_articles_personalize_brightness_seekbar_background_dark
                        }

                        seekBar.progressBackgroundTintList =
                            ColorStateLists.load(context, brightnessSeekBarBackground)

                        val brightnessSeekBarThumb = when (displayMode) {
                            DisplayMode.AUTO -> R.color.or_articles_personalize_brightness_thumb
                            DisplayMode.LIGHT -> R.color.or_articles_personalize_brightness_thumb_light
                            DisplayMode.DARK -> R.color.or_articles_personalize_brightness_thumb_dark
                        }

                        val brightnessSeekBarThumbList =
                            ColorStateLists.load(context, brightnessSeekBarThumb)
                        // Progress and thumb use the same color list, so the filled part of the
                        // track always matches the thumb color.
                        seekBar.progressTintList = brightnessSeekBarThumbList
                        seekBar.thumbTintList = brightnessSeekBarThumbList
                    }

                    // Here root and container belong to the theme controls again, because the
                    // nested run blocks above have ended.
                    val context = root.context
                    container.setBackgroundColor(backgroundColorFor(displayMode, context))

                    val bottomButtonBackground = when (displayMode) {
                        DisplayMode.AUTO -> R.color.or_articles_bottom_button_background
                        DisplayMode.LIGHT -> R.color.or_articles_bottom_button_background_light
                        DisplayMode.DARK -> R.color.or_articles_bottom_button_background_dark
                    }

                    // ColorStateList.valueOf gives one color for every state, unlike the state
                    // lists loaded from resources above.
                    val buttonTintList = ColorStateList.valueOf(
                        fragment.requireContext().getColor(
                            bottomButtonBackground
                        )
                    )
                    binding.bottomButton.backgroundTintList = buttonTintList
                }
            }

            else -> with(fragment) {
                // A null multiplier counts as 1.5, which leaves both images enabled. At 2.0 or
                // higher the start image is disabled; at 1.0 or lower the end image is disabled.
                // For example, 2.0 disables the start image and keeps the end image enabled.
                lineSpacingControls?.run {
                    (startImage as AppCompatImageView).isEnabled =
                        !((viewModel.lineSpacingMultiplier.value ?: 1.5) >= 2.0)

                    (endImage as AppCompatImageView).isEnabled =
                        !((viewModel.lineSpacingMultiplier.value ?: 1.5) <= 1.0)
                }
            }
        }
    }
}

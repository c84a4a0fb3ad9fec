/*
 * Shows a full-screen reader settings dialog that changes text size, line spacing, display mode
 * and screen brightness. onCreateView inflates the layout and wraps its child views in binding
 * objects. onViewCreated wires those bindings to the PersonalizeViewModel's live data and
 * mutators, and onDestroyView passes the final values to the session's ReaderListener. The view
 * model holds the shared state: clicks change it, and observers update button enabled and selected
 * states from it. viewModel must be assigned before the view is created, since the lifecycle
 * callbacks read it without a check.
 */
package evdarix.milibrisreader

import android.app.Dialog
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.session.ReaderListener

import kotlin.math.roundToInt

class PersonalizeDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView; onViewCreated returns early without wiring anything if it is still
     * null.
     */
    var binding: BottomBarBinding? = null

    var textSizeControls: ButtonRowBinding? = null
    var themeControls: ButtonRowBinding? = null
    var lineSpacingControls: AdvertBinding? = null
    var brightnessControls: AdvertBinding? = null

    /**
     * Never assigned here, so it must be set from outside before onViewCreated or onDestroyView
     * run, or those calls throw.
     */
    lateinit var viewModel: PersonalizeViewModel

    override fun getTheme() = R.style.ORFullScreenDialog

    /**
     * Reuses the dialog theme style as the window animation style, so opening and closing follow
     * that style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        window?.attributes?.windowAnimations = R.style.ORFullScreenDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any missing required child aborts creation with a NullPointerException, and a child of
        // the wrong type fails its cast with a ClassCastException.
        val root = inflater.inflate(LayoutIds.or_personalize_dialog_fragment, container, false)

        // Looks up a required child view, failing with the missing resource name.
        fun requireChild(id: Int): View = ViewFinder.findChildViewById(id, root)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        val backgroundView = requireChild(ViewIds.personalize_widget_background_view)
        val layout = root as ConstraintLayout
        binding = BottomBarBinding(layout, backgroundView, layout)

        val brightnessSeparator = requireChild(ViewIds.articles_personalize_brightness_bottom_separator)
        val brightnessImage = requireChild(ViewIds.brightness_image) as AppCompatImageView
        val brightnessMinusImage = requireChild(ViewIds.brightness_image_minus) as AppCompatImageView
        val brightnessSeekbar = requireChild(ViewIds.brightness_seekbar) as SeekBar
        brightnessControls = AdvertBinding(layout, brightnessSeparator, brightnessImage, brightnessMinusImage, brightnessSeekbar, 17)

        val textSizeSeparator = requireChild(ViewIds.article_personalize_text_size_bottom_separator)
        val letterSizeImage = requireChild(ViewIds.letter_size_image) as AppCompatImageView
        val minusImage = requireChild(ViewIds.minus_image) as AppCompatImageView
        val plusImage = requireChild(ViewIds.plus_image) as AppCompatImageView
        textSizeControls = ButtonRowBinding(layout, textSizeSeparator, letterSizeImage, minusImage, plusImage)

        val lineSpacingBottomSeparator = requireChild(ViewIds.articles_personalize_line_spacing_bottom_separator)
        val decreaseLineSpacingImage = requireChild(ViewIds.decrease_line_spacing_image) as AppCompatImageView
        val increaseLineSpacingImage = requireChild(ViewIds.increase_line_spacing_image) as AppCompatImageView
        val lineSpacingSeparator = requireChild(ViewIds.line_spacing_separator)
        lineSpacingControls = AdvertBinding(layout, lineSpacingBottomSeparator, decreaseLineSpacingImage, increaseLineSpacingImage, lineSpacingSeparator, 19)

        val autoModeImage = requireChild(ViewIds.auto_mode_image) as AppCompatImageView
        val darkLightDivider = requireChild(ViewIds.dark_light_divider)
        val darkLightGroup = requireChild(ViewIds.dark_light_group) as Group
        val darkModeImage = requireChild(ViewIds.dark_mode_image) as AppCompatImageView
        val lightModeImage = requireChild(ViewIds.light_mode_image) as AppCompatImageView
        themeControls = ButtonRowBinding(layout, autoModeImage, darkLightDivider, darkLightGroup, darkModeImage, lightModeImage)

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports settings only when the session has a listener; otherwise the values stay in the
        // view model alone.
        val readerListener: ReaderListener? = viewModel.session.readerListener
        if (readerListener != null) {
            // Falls back to AUTO, 1.0 and 1.5 when the live data holds no value. The multipliers
            // become integer steps: text size 1.2 gives 12 - 5 = 7 and the default 1.0 gives 5,
            // while line spacing 1.5 gives 15 - 10 = 5.
            val mode = viewModel.displayModeData.value ?: DisplayMode.AUTO
            val textSizeMultiplier = viewModel.textSizeMultiplier.value ?: 1.0
            val lineSpacingMultiplier = viewModel.lineSpacingMultiplier.value ?: 1.5
            readerListener.articleReaderSettingUpdated(
                mode,
                (textSizeMultiplier * 10).roundToInt() - 5,
                (lineSpacingMultiplier * 10).roundToInt() - 10
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val readerBinding = binding ?: return

        // Pads the bottom, left and right by the reported insets whenever they change. The top is
        // left as is.
        readerBinding.root.onInsetsChanged { insets ->
            readerBinding.root.updatePadding(bottom = insets.bottom, right = insets.right, left = insets.left)
        }

        // The emitted value itself is ignored; the bounds come from the view model, so each change
        // re-enables the minus and plus buttons unless the size is at a limit.
        viewModel.textSizeMultiplier.observe(viewLifecycleOwner, Observer { textSizeMultiplier ->
            textSizeControls?.apply {
                startButton.isEnabled = !viewModel.smallestTextSizeReached()
                endButton.isEnabled = !viewModel.largestTextSizeReached()
            }
        })
        textSizeControls?.apply {
            startButton.setOnClickListener {
                viewModel.reduceTextSize()
            }
        }
        textSizeControls?.apply {
            endButton.setOnClickListener {
                viewModel.enlargeTextSize()
            }
        }

        // Each button is disabled at the limit its click moves toward: increaseTextButton reduces
        // spacing and is disabled at the smallest spacing, and decreaseTextButton enlarges it and
        // is disabled at the largest.
        viewModel.lineSpacingMultiplier.observe(viewLifecycleOwner, Observer { lineSpacingMultiplier ->
            lineSpacingControls?.apply {
                (increaseTextButton as AppCompatImageView).isEnabled = !viewModel.smallestLineSpacingReached()
                (decreaseTextButton as AppCompatImageView).isEnabled = !viewModel.largestLineSpacingReached()
            }
        })
        lineSpacingControls?.apply {
            (increaseTextButton as AppCompatImageView).setOnClickListener {
                viewModel.reduceLineSpacing()
            }
        }
        lineSpacingControls?.apply {
            (decreaseTextButton as AppCompatImageView).setOnClickListener {
                viewModel.enlargeLineSpacing()
            }
        }

        // Exactly one of the three theme buttons ends up selected for any known mode.
        // The dialog takes the colours of the mode too.
        viewModel.displayModeData.observe(viewLifecycleOwner, Observer(PersonalizeObserver(this, 1)::invoke))
        viewModel.displayModeData.observe(viewLifecycleOwner, Observer { displayMode ->
            themeControls?.apply {
                startButton.isSelected = displayMode == DisplayMode.LIGHT
                endButton.isSelected = displayMode == DisplayMode.DARK
                autoButton.isSelected = displayMode == DisplayMode.AUTO
            }
        })
        // Writing the live data triggers both displayMode observers above, so selection and
        // colours update only through the observers.
        themeControls?.apply {
            startButton.setOnClickListener {
                viewModel.displayModeData.value = DisplayMode.LIGHT
            }
        }
        themeControls?.apply {
            endButton.setOnClickListener {
                viewModel.displayModeData.value = DisplayMode.DARK
            }
        }
        themeControls?.apply {
            autoButton.setOnClickListener {
                viewModel.displayModeData.value = DisplayMode.AUTO
            }
        }

        // -1 means no brightness has been picked in this view model yet, so the seek bar starts
        // from the system setting. That read throws if the setting is absent.
        if (viewModel.brightnessId == -1) {
            brightnessControls?.apply {
                (brightnessSeekbar as SeekBar).progress = Settings.System.getInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            }
        } else {
            brightnessControls?.apply {
                (brightnessSeekbar as SeekBar).progress = viewModel.brightnessId
            }
        }

        brightnessControls?.apply {
            (brightnessSeekbar as SeekBar).setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // Progress is ignored while dragging; brightness is only applied when the touch
                // ends.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { }

                // Clearing the per-window brightness override makes the dialog window follow the
                // system brightness that onStopTrackingTouch writes.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    val lp = dialog?.window?.attributes
                    lp?.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                    dialog?.window?.attributes = lp
                }

                // Writes the final position to the system brightness setting and keeps it in the
                // view model, so the next time the dialog opens it starts from this value instead
                // of reading the system setting.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    (brightnessSeekbar as SeekBar).progress.let { seekValue ->
                        Settings.System.putInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS, seekValue)
                        viewModel.brightnessId = seekValue
                    }
                }
            })
        }

        // Dismissing destroys the view, and onDestroyView then reports the settings to the
        // listener.
        readerBinding.exitButton.setOnClickListener {
            dismiss()
        }
    }
}

package evdarix.milibrisreader

import android.graphics.PorterDuff
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.databinding.OrToolbarBinding
import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

/**
 * The reader's toolbar: its texts and logo, and its colours (and the status bar's) for a display
 * mode. (Moved here from TypeUtils, a decompiled grab-bag left out of the build.)
 */
object ToolbarStyle {
    @JvmStatic
    fun bindToolbar(
      binding: OrToolbarBinding,
      model: SummaryToolbarState,
      displayMode: DisplayMode,
    ) {
        binding.title.text = model.title
        binding.subtitle.text = model.subtitle
        val logoListener = ToolbarRequestListener(binding, 0)

        val logoResId: Number? = when (displayMode) {
            DisplayMode.AUTO -> model.logo
            DisplayMode.LIGHT -> model.logoLight
            DisplayMode.DARK -> model.logoDark
        }

        val logoUrl = model.logoUrl
        // A logo URL takes precedence over a resource id for the current mode. The title is hidden
        // only when a resource logo is shown.
        if (logoUrl != null) {
            Glide.with(binding.root.context).load(logoUrl).listener(logoListener).into(binding.logoImage)
        } else if (logoResId != null) {
            binding.logoImage.setImageResource(logoResId.toInt())
            binding.logoImage.show()
            binding.title.hide()
        } else {
            binding.logoImage.hide()
        }

        // The app bar is shown whichever logo branch ran.
        binding.appBar.show()
    }

    @JvmStatic
    fun applyToolbarStyle(
      binding: OrToolbarBinding,
      model: SummaryToolbarState,
      displayMode: DisplayMode,
      activity: FragmentActivity,
    ) {
      val context = binding.root.context
      activity.window.apply {
        // Without this flag the window does not draw the status bar background, and the
        // statusBarColor set below has no effect.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      }
      val insetsController = WindowCompat.getInsetsController(activity.window, binding.root)

      // Apply colors to status bar and toolbar
      when(displayMode)  {
        DisplayMode.AUTO -> {
            // In AUTO mode the status bar icon style comes from a resource, so it can vary by
            // configuration. LIGHT and DARK fix it.
            insetsController.isAppearanceLightStatusBars = (context.resources.getBoolean(R.bool.light_status_bar))
            activity.window.statusBarColor = context.getColor(R.color.or_toolbar_background_color)
              binding.root.setBackgroundColor(
                  context.getColor(R.color.or_toolbar_background_color),
              )
              binding.title.setTextColor(context.getColor(R.color.or_toolbar_title_text))
              binding.subtitle.setTextColor(
                  context.getColor(R.color.or_toolbar_subtitle_text),
              )
               binding.closeButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.summaryButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.searchButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.logoImage.setBackgroundResource(R.drawable.or_logo_capsule_background)
              // When the mode's logo id is null, the drawable is cleared, not kept.
              binding.logoImage.setImageDrawable(model.logo?.toInt()?.let {
                  binding.root.context.getDrawable(
                      it,
                  )
              })
          }

        DisplayMode.LIGHT -> {
          insetsController.isAppearanceLightStatusBars = (true)
          activity.window.statusBarColor = context.getColor(R.color.or_toolbar_background_color_light)
          binding.root.setBackgroundColor(
              context.getColor(R.color.or_toolbar_background_color_light),
          )
              binding.title.setTextColor(context.getColor(R.color.or_toolbar_title_text_light))
              binding.subtitle.setTextColor(
                  context.getColor(R.color.or_toolbar_subtitle_text_light),
              )
              binding.closeButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint_light),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.summaryButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint_light),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.searchButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint_light),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.logoImage.setBackgroundResource(R.drawable.or_logo_capsule_background_light)
              binding.logoImage.setImageDrawable(model.logoLight?.toInt()?.let {
                  binding.root.context.getDrawable(
                      it,
                  )
              })
          }

        DisplayMode.DARK -> {
            insetsController.isAppearanceLightStatusBars = (false)
            activity.window.statusBarColor = context.getColor(R.color.or_toolbar_background_color_dark)
            binding.root.setBackgroundColor(context.getColor(R.color.or_toolbar_background_color_dark))
            binding.title.setTextColor(context.getColor(R.color.or_toolbar_title_text_dark))
            binding.subtitle.setTextColor(context.getColor(R.color.or_toolbar_subtitle_text_dark))
              binding.closeButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint_dark),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.summaryButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint_dark),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.searchButton.setColorFilter(
                  context.getColor(R.color.or_navigation_button_tint_dark),
                  PorterDuff.Mode.SRC_IN,
              )
              binding.logoImage.setBackgroundResource(R.drawable.or_logo_capsule_background_dark)
              binding.logoImage.setImageDrawable(model.logoDark?.toInt()?.let {
                  binding.root.context.getDrawable(
                      it,
                  )
              })
          }
        }
    }
}

package com.zenlano.lib.tools

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.R
import kotlin.math.max

/**
 * Screen measures, dp conversions, article margins and the night mode choice.
 */
object UITools {

    /**
     * Converts dp to pixels with the device density.
     */
    fun convertDpToPixel(dp: Float): Float {
        return dp * (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Converts dp to whole pixels with the density of the given context.
     */
    fun getPixelDensity(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenDensity(context: Context): Float = context.resources.displayMetrics.density

    fun getScreenDensityDpi(context: Context): Float = context.resources.displayMetrics.densityDpi.toFloat()

    /**
     * The larger side of the screen in pixels, whatever the orientation.
     */
    fun getMaxScreenDim(context: Context): Int = max(getScreenWidth(context), getScreenHeight(context))

    /**
     * Gives the view the article side margins (margin_article_start / margin_article_end, larger on
     * tablets). The type names the parent: "constraint" for a ConstraintLayout child, "recycler"
     * for a RecyclerView item.
     */
    fun setNewLayoutParamsMargins(view: View?, type: String) {
        view ?: return
        val marginStart = view.resources.getDimension(R.dimen.margin_article_start).toInt()
        val marginEnd = view.resources.getDimension(R.dimen.margin_article_end).toInt()
        when (type) {
            "constraint" -> (view.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.marginStart = marginStart
                it.marginEnd = marginEnd
                view.layoutParams = it
            }
            "recycler" -> (view.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.marginStart = marginStart
                it.marginEnd = marginEnd
                view.layoutParams = it
            }
        }
    }

    /**
     * The user's choice in the settings (SharedPrefManager night mode) wins; without a choice the
     * system setting decides.
     */
    fun isNightModeEnabled(context: Context): Boolean {
        return when (SharedPrefManager.getNightModeChoice()) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            AppCompatDelegate.MODE_NIGHT_NO -> false
            else -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }
}

/*
 * Shows a dialog of three font-size icons, drawing the one matching the size stored in
 * SharedPrefManager as active and the other two as inactive. A tap closes the dialog, maps the
 * tapped view's id to a FONTSIZE, stores its value back in SharedPrefManager and posts it to
 * FontManager.fontSize, so anything observing that value can restyle its text.
 */
package com.zenlano.lib.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.managers.FontManager
import com.zenlano.lib.managers.FontManager.FONTSIZE
import com.zenlano.lib.tools.SharedPrefManager

class FontSizeChangerDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): FontSizeChangerDialogFragment {
            return FontSizeChangerDialogFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_MaterialComponents_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Screen metrics are initialised through DeviceManager before inflating, and only while
        // the fragment is attached to an activity.
        activity?.let { DeviceManager.initScreen(it) }

        val fontSizeChangerView: View? = inflater.inflate(R.layout.font_size, container, false)
        // The stored index is read once per view creation, so the highlight reflects the value
        // saved when the dialog opened.
        val fontIndex: Int = SharedPrefManager.fontSize
        fontSizeChangerView?.let {
            val fontSmallView: ImageView = it.findViewById(R.id.font_size_small)
            val fontNormalView: ImageView = it.findViewById(R.id.font_size_normal)
            val fontLargeView: ImageView = it.findViewById(R.id.font_size_large)

            // Highlight the currently stored font size index (0 = small, 1 = normal, 2 = large)
            fontSmallView.setImageResource(if (fontIndex == 0) R.drawable.font_small else R.drawable.font_small_inactive)
            fontNormalView.setImageResource(if (fontIndex == 1) R.drawable.font_normal else R.drawable.font_normal_inactive)
            fontLargeView.setImageResource(if (fontIndex == 2) R.drawable.font_large else R.drawable.font_large_inactive)
            fontSmallView.tag = FONTSIZE.SMALL.value
            fontSmallView.setOnClickListener(onFontIndexClick)
            fontNormalView.tag = FONTSIZE.NORMAL.value
            fontNormalView.setOnClickListener(onFontIndexClick)
            fontLargeView.tag = FONTSIZE.LARGE.value
            fontLargeView.setOnClickListener(onFontIndexClick)
        }
        return fontSizeChangerView
    }

    /**
     * The listener is a property initialiser, so it is already built when onCreateView attaches
     * it, even though it is declared below.
     */
    private val onFontIndexClick: View.OnClickListener = View.OnClickListener {
        dismiss()
        // The mapping goes by view id, so a click from any view outside these three ids falls back
        // to NORMAL.
        val fontSize: FONTSIZE = when(it.id) {
            R.id.font_size_small -> FONTSIZE.SMALL
            R.id.font_size_normal -> FONTSIZE.NORMAL
            R.id.font_size_large -> FONTSIZE.LARGE
            else -> FONTSIZE.NORMAL
        }
        // The preference is written before the value is posted, so an observer reacting to the
        // post and reading SharedPrefManager sees the new size.
        SharedPrefManager.fontSize = fontSize.value
        FontManager.fontSize.postValue(fontSize)
    }
}

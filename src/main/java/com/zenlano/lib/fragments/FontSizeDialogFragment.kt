/*
 * Shows a titleless dialog of three font size images and highlights the one matching the stored
 * size index 0, 1 or 2. Tapping an image closes the dialog, saves that image's tag as the new size
 * and, when hosted by ArticleContainer, notifies its article actions.
 */
package com.zenlano.lib.fragments

import android.app.Activity
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleContainer
import com.zenlano.lib.tools.SharedPrefManager

class FontSizeDialogFragment : DialogFragment() {

    /**
     * One listener is shared by all three images, and each image's tag holds its size index.
     */
    private val onFontIndexClick = object : View.OnClickListener {
        override fun onClick(v: View) {
            dismiss()

            // Nothing is saved or notified when the fragment has no activity.
            if (activity != null) {
                // The tag round-trips through a string, so Int tag 2 becomes "2" and parses back
                // to 2.
                SharedPrefManager.fontSize = Integer.valueOf(v.tag.toString())

                var v: Activity? = activity

                if (v is ArticleContainer) {
                    val actionInterface = v as ArticleContainer

                    // Notification is skipped when the container has no article actions set.
                    if (actionInterface.articleActions != null)
                        actionInterface.articleActions!!.onFontSizeChoosen()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DeviceManager.initScreen(activity)

        // With a null inflater no view is built, and null is returned.
        val v = inflater?.inflate(R.layout.font_size, container, false)

        // load current font size
        val fontSize = SharedPrefManager.fontSize

        if (v != null) {
            val smallImage = v.findViewById<View>(R.id.font_size_small) as ImageView
            val normalImage = v.findViewById<View>(R.id.font_size_normal) as ImageView
            val largeImage = v.findViewById<View>(R.id.font_size_large) as ImageView

            // Only the image whose index equals the stored size gets its active drawable, so a
            // value outside 0 to 2 leaves all three inactive.
            smallImage.setImageResource(if (fontSize == 0) R.drawable.font_small else R.drawable.font_small_inactive)
            normalImage.setImageResource(if (fontSize == 1) R.drawable.font_normal else R.drawable.font_normal_inactive)
            largeImage.setImageResource(if (fontSize == 2) R.drawable.font_large else R.drawable.font_large_inactive)

            smallImage.tag = 0
            smallImage.setOnClickListener(onFontIndexClick)

            normalImage.tag = 1
            normalImage.setOnClickListener(onFontIndexClick)

            largeImage.tag = 2
            largeImage.setOnClickListener(onFontIndexClick)
        }

        return v
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature is requested here because it must come before the dialog's content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }
}

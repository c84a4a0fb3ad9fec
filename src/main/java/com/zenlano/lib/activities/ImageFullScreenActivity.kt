/*
 * Shows one image full screen with a credits footer. onCreate reads an Image from the intent,
 * finds the views, then binds credits and loads a screen-sized crop through GlideHelper into a
 * gesture view. Tapping the image slides and fades the footer out or back in. If the extra is
 * missing, a dialog appears whose OK button closes the activity.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.alexvasilkov.gestures.views.GestureImageView
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.objects.Image
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.Utils

class ImageFullScreenActivity: Activity() {

    /**
     * INTENT_IMAGE is the extra key callers must use. ANIMATION_DURATION is in milliseconds and
     * applies to both footer transitions.
     */
    companion object {
        const val INTENT_IMAGE = "image"
        const val ANIMATION_DURATION: Long = 400
    }

    /**
     * These lateinit views are set only in getViewsById. Reading them earlier throws.
     */
    private lateinit var mCredits: TextView
    private lateinit var mFooter: LinearLayout
    private lateinit var mImage: GestureImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = intent.getParcelableExtra<Image>(INTENT_IMAGE)
        setContentView(R.layout.activity_image_full_screen)
        // Must follow setContentView so findViewById can see the layout, and must precede
        // bindViews, which uses the fields.
        getViewsById()
        if (image != null) {
            bindViews(image, createUrlForCrop(image))
        } else {
            displayErrorMessage()
        }
    }

    private fun displayErrorMessage() {
        // Closing on OK stops the user being left on an empty screen.
        Utils.displayDialog(this, R.string.content_not_loaded, android.R.string.ok, DialogInterface.OnClickListener({_, _ -> finish()}), -1, null)
    }

    private fun getViewsById() {
        mImage = findViewById(R.id.image_full_screen)
        mFooter = findViewById(R.id.gallery_footer)
        mCredits = findViewById(R.id.gallery_credit)
    }

    private fun bindViews(imageMedia: Image, imageUrl: String) {
        mCredits.text = imageMedia.credits
        GlideHelper.loadImage(imageUrl, mImage, R.drawable.ic_placeholder_vertical)
        mImage.setOnClickListener { onFullScreen() }
    }

    // Requests a portrait crop: the shorter screen side is passed as width, the longer as height.
    private fun createUrlForCrop(imageMedia: Image): String {
        // Worked example: on a 1080x1920 screen, width becomes 1920 and height 1080. On 1920x1080
        // the branch gives the same values, so the URL does not depend on orientation.
        var width = DeviceManager.getSCREEN_HEIGHT()
        var height = DeviceManager.getSCREEN_WIDTH()
        if (DeviceManager.getSCREEN_WIDTH() > DeviceManager.getSCREEN_HEIGHT()) {
            width = DeviceManager.getSCREEN_WIDTH()
            height = DeviceManager.getSCREEN_HEIGHT()
        }

        return imageMedia.getImageUrl("portrait", height, width, false)
    }

    private fun onFullScreen() {
        // The current visibility decides the direction, so each tap flips the footer.
        if (mFooter.isShown) {
            // Moves down by its own height while fading out.
            val trans = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f)
            val set = AnimationSet(true)
            set.addAnimation(trans)
            set.addAnimation(AlphaAnimation(1.0f, 0.0f))
            set.duration = ANIMATION_DURATION

            mFooter.startAnimation(set)
            // Visibility changes at once, not when the animation ends, so a quick second tap
            // reverses the toggle.
            mFooter.visibility = View.GONE
        } else {
            // Starts one footer height below and rises into place while fading in.
            val trans = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f)
            val set = AnimationSet(true)
            set.addAnimation(trans)
            set.addAnimation(AlphaAnimation(0.0f, 1.0f))
            set.duration = ANIMATION_DURATION

            mFooter.startAnimation(set)
            mFooter.visibility = View.VISIBLE
        }
    }
}

/*
 * View helpers for visibility, an article's media badge, Lottie tinting, a seek bar that ignores
 * touch, and setting a check state without notifying.
 */
@file:JvmName("ViewExtensionFunctionsKt")

package com.zenlano.lib.extensions

import android.annotation.SuppressLint
import android.graphics.ColorFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatSeekBar
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.zenlano.lib.R
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.ImageUtils

fun View.setGone() {
    this.visibility = View.GONE
}

fun View.setVisible() {
    this.visibility = View.VISIBLE
}

fun ImageView.setImageType(article: Article) {
    // Video wins over gallery and gallery over podcast, and -1 marks no badge, which hides the
    // view.
    val drawable = if (article.isTypeVideo()) R.drawable.ic_video
    else if (article.isTypeGallery()) R.drawable.ic_diapo
    else if (article.containPodcast()) R.drawable.ic_audio
    else -1

    if (drawable != -1) {
        ImageUtils.setImageResource(this, drawable)
        this.setVisible()
    } else {
        this.setGone()
    }
}

fun LottieAnimationView.setTint(color: Int) {
    val filter = SimpleColorFilter(color)
    // The ** wildcard matches every content in the animation, so the filter tints all layers.
    val keyPath = KeyPath("**")
    val callback = LottieValueCallback<ColorFilter>(filter)
    this.addValueCallback(
        keyPath,
        LottieProperty.COLOR_FILTER, callback
    )
}

@SuppressLint("ClickableViewAccessibility")
fun AppCompatSeekBar.disableClick() {
    // Consuming every touch blocks dragging, but the progress can still be set from code.
    this.setOnTouchListener { v, event -> true }
}

fun CompoundButton.setCheck(isChecked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    // Detaching first keeps this change from reaching any listener, then the given one, possibly
    // null, replaces the old one.
    this.setOnCheckedChangeListener(null)
    this.isChecked = isChecked
    this.setOnCheckedChangeListener(listener)
}

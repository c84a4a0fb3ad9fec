/*
 * Extension helpers for progress bars, RecyclerView, text views and plain views, mostly short
 * animations that run for the shared 300 ms duration. Colour changes go through ValueAnimator with
 * ArgbEvaluator, slides and fades through ObjectAnimator or ViewPropertyAnimator, and a few slides
 * load view-animation resources instead. Completion callbacks are handed to listener classes
 * rather than run inline. The visibility helpers show, hide, invisible and updateVisibility are
 * also called by the slide helpers.
 */
package com.evdarix.onereader.utils

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

import evdarix.milibrisreader.AnimationEndListener
import evdarix.milibrisreader.AnimatorEndListener
import evdarix.milibrisreader.BottomMarginAnimation
import evdarix.milibrisreader.R
import evdarix.milibrisreader.TranslateToBottomListener
import evdarix.milibrisreader.TranslateToTopLayoutListener
import evdarix.milibrisreader.UrlClickSpan

/**
 * Milliseconds used by every animation below unless a caller passes its own duration.
 */
private val animationDuration = 300L

// region PROGRESSBAR

fun ProgressBar.setProgressWithAnimation(newValue: Int) = setProgress(newValue, true)

// endregion

// region RECYCLERVIEW

// Multiplies the private RecyclerView field "r0" by 8 through reflection.
private fun RecyclerView.reduceDragSensitivity() {
    // Throws NoSuchFieldException if the field is absent, and the cast fails if it is not an Int.
    val declaredField = RecyclerView::class.java.getDeclaredField("r0")
    declaredField.isAccessible = true
    val currentValue = declaredField.get(this) as Int
    declaredField.set(this, currentValue * 8)
}

fun RecyclerView.reduceDragSensitivityOnce() {
    getTag(R.id.tagRecyclerViewSensitivity)
}

// endregion

// region TEXTVIEW

fun TextView.animateTextColorChange(
    @ColorRes startColor: Int,
    @ColorRes endColor: Int,
    reverse: Boolean,
) {
    // When reverse is true the endpoints swap, so the same pair of colour resources can run the
    // animation back.
    val fromColor = if (reverse) context.getColor(endColor) else context.getColor(startColor)
    val toColor = if (reverse) context.getColor(startColor) else context.getColor(endColor)
    ValueAnimator.ofObject(
        ArgbEvaluator(),
        fromColor,
        toColor
    ).apply {
        duration = animationDuration
        // ArgbEvaluator blends each channel separately, so halfway through, black to white gives a
        // mid grey.
        addUpdateListener { animator ->
            this@animateTextColorChange.setTextColor(animator.animatedValue as Int)
        }
    }.start()
}

// Replaces every URLSpan of the text with a span that forwards clicks to onClicked
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val builder = SpannableStringBuilder.valueOf(text)
    val spans = builder.getSpans(0, builder.length, URLSpan::class.java)
    for (span in spans) {
        // The new span must be set before the old one is removed, because its start and end are
        // read from the old span while it is still attached.
        builder.setSpan(
            UrlClickSpan(onClicked, span),
            builder.getSpanStart(span),
            builder.getSpanEnd(span),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        builder.removeSpan(span)
    }
    // The text is reassigned so the view shows the rewritten spans, and LinkMovementMethod is what
    // sends touch events to clickable spans.
    text = builder
    movementMethod = LinkMovementMethod.getInstance()
}

// endregion

// region VIEW

fun View.animateAlpha(alpha: Float, duration: Long = animationDuration) {
    // ViewPropertyAnimator starts from the current alpha, so calling this again mid-fade continues
    // smoothly.
    animate()
        .alpha(alpha)
        .setDuration(duration)
        .start()
}

fun View.animateBackgroundTintChange(
    @ColorRes startColor: Int,
    @ColorRes endColor: Int,
    reverse: Boolean,
) {
    val fromColor = if (reverse) context.getColor(endColor) else context.getColor(startColor)
    val toColor = if (reverse) context.getColor(startColor) else context.getColor(endColor)
    // Each frame replaces the whole tint list with a single colour, so any state-based tints are
    // lost.
    ValueAnimator.ofObject(
        ArgbEvaluator(),
        fromColor,
        toColor
    ).apply {
        duration = animationDuration
        addUpdateListener { animator ->
            this@animateBackgroundTintChange.backgroundTintList =
                ColorStateList.valueOf(animator.animatedValue as Int)
        }
    }.start()
}

fun View.animateBottomMargin(bottomMargin: Int, duration: Long = animationDuration) {
    val bottomMarginListener = BottomMarginAnimation(this, bottomMargin)
    bottomMarginListener.duration = duration
    this.startAnimation(bottomMarginListener)
}

fun View.animateEnterAlpha() {
    // Always starts at fully transparent, whatever the view's alpha was, so it can jump if the
    // view was already visible.
    val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
        duration = animationDuration
    }
    alphaAnimator.start()
}

fun View.animateExitAlpha() {
    val alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
        duration = animationDuration
    }
    alphaAnimator.start()
}

/**
 * Width and height are 0 until the view has been laid out.
 */
fun View.getSize() = Size(width, height)

fun View.hide() {
    // GONE frees the view's layout space; INVISIBLE below keeps it.
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.translateFromCurrentPositionToLeftWithAlpha(onAnimationEnd: (() -> Unit)? = null) {
    // Starts from translationX 0, the layout position, not from any existing offset; a 400 px wide
    // view ends at -400, one full width to the left.
    val translationHolder = PropertyValuesHolder.ofFloat(
        View.TRANSLATION_X, 0f, -1f * width
    )
    val alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, translationHolder).apply {
        interpolator = DecelerateInterpolator()
        duration = animationDuration
        addListener(AnimatorEndListener(0, onAnimationEnd))
    }.start()
}

fun View.translateFromCurrentPositionToRightWithAlpha(onAnimationEnd: (() -> Unit)? = null) {
    val translationHolder = PropertyValuesHolder.ofFloat(
        View.TRANSLATION_X, 0f, 1f * width
    )
    val alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, translationHolder).apply {
        interpolator = DecelerateInterpolator()
        duration = animationDuration
        addListener(AnimatorEndListener(1, onAnimationEnd))
    }.start()
}

fun View.translateFromLeftToCurrentPositionWithAlpha() {
    val translationHolder = PropertyValuesHolder.ofFloat(
        View.TRANSLATION_X, -1f * width, 0f
    )
    val alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, translationHolder).apply {
        interpolator = DecelerateInterpolator()
        duration = animationDuration
    }.start()
}

/**
 * fillAfter is false, so once the animation ends the view is drawn back at its layout position.
 */
fun View.translateFromLeftToRight(onAnimationEnd: (() -> Unit)? = null) {
    val animation = AnimationUtils.loadAnimation(context, R.anim.or_left_to_right_exit_animation)
    animation.fillAfter = false
    animation.setAnimationListener(AnimationEndListener(onAnimationEnd))
    startAnimation(animation)
}

fun View.translateFromRightToCurrentPositionWithAlpha() {
    val translationHolder = PropertyValuesHolder.ofFloat(
        View.TRANSLATION_X, 1f * width, 0f
    )
    val alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
    ObjectAnimator.ofPropertyValuesHolder(this, alphaHolder, translationHolder).apply {
        interpolator = DecelerateInterpolator()
        duration = animationDuration
    }.start()
}

fun View.translateFromRightToLeft() {
    val animation = AnimationUtils.loadAnimation(context, R.anim.or_right_to_left_enter_animation)
    // The animation is attached and then started, so it runs on the view's next draw rather than
    // right away.
    this.animation = animation
    animation.start()
}

fun View.translateToBottom(shouldHide: Boolean, onAnimationEnd: (() -> Unit)? = null, translationValue: Float = height.toFloat(), startValue: Float = 0f, onValueChange: ((Float) -> Unit)? = null) {
    // With a single value ObjectAnimator animates from the current translationY, so hiding slides
    // down by translationValue and showing returns to startValue.
    val animator = ObjectAnimator.ofFloat(
        this,
        "translationY",
        if (shouldHide) translationValue else startValue
    )
    animator.addListener(TranslateToBottomListener(shouldHide, this, onAnimationEnd))
    animator.addUpdateListener { onValueChange?.invoke(it.animatedValue as Float) }
    // The view is made visible before starting so the slide can be seen in both directions.
    this.show()
    animator.duration = animationDuration
    animator.start()
}

fun View.translateToTop(shouldHide: Boolean, translateHeight: Float? = null) {
    // Before layout the height may still be 0, so the animation is put off to a layout-change
    // listener until real sizes are known.
    if (isLaidOut && !isLayoutRequested) {
        val animator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            if (shouldHide) (translateHeight ?: height.toFloat()) * -1 else 0f
        )
        animator.duration = animationDuration
        animator.start()
        if (!shouldHide) show()
    } else {
        addOnLayoutChangeListener(TranslateToTopLayoutListener(this, shouldHide, translateHeight))
    }
}

fun View.updateVisibility(shouldShow: Boolean) {
    if (shouldShow) show() else hide()
}

// endregion

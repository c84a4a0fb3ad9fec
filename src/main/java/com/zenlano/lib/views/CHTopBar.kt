package com.zenlano.lib.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenlano.lib.databinding.TopBarBinding

/**
 * Top bar of the customer screens: a close/back button on the left and an optional text action
 * on the right (layout top_bar), whose word the screen's layout gives as android:text.
 */
class CHTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: TopBarBinding = TopBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // the layout's android:text is the word of the right text action of that screen
        attrs?.let { context.obtainStyledAttributes(it, intArrayOf(android.R.attr.text)) }?.apply {
            binding.topBarRightText.text = getText(0)
            recycle()
        }
    }

    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        binding.closeTopBar.setOnClickListener(listener)
    }

    fun setOnRightTextClickListener(listener: View.OnClickListener?) {
        binding.topBarRightText.setOnClickListener(listener)
    }

    fun hideBackTopBar() {
        binding.closeTopBar.visibility = View.GONE
    }

    fun hideRightText() {
        binding.topBarRightText.visibility = View.GONE
    }
}

package com.zenlano.lib.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zenlano.lib.databinding.GenderRadioGroupBinding

/**
 * Gender choice of the sign-up form (layout gender_radio_group): a radio group with a man and a
 * woman button, one of which at most is checked. The form reads the buttons through [binding].
 */
class GenderRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: GenderRadioGroupBinding = GenderRadioGroupBinding.inflate(LayoutInflater.from(context), this, true)
}

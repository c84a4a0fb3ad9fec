/*
 * Wraps an AppCompatCheckBox, inflated from red_check_box into this LinearLayout, and tints it by
 * check state. Every constructor calls init, so the child exists and is tinted before isCheck is
 * read or set.
 */
package com.zenlano.lib.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.zenlano.lib.R

class RedCheckBox : LinearLayout {

    /**
     * isCheck has no backing field. Each access looks up the child with id checkbox, so the layout
     * must contain an AppCompatCheckBox with that id.
     */
    var isCheck: Boolean
        get() {
            val cb: AppCompatCheckBox = findViewById(R.id.checkbox)
            return cb.isChecked
        }
        set(check) {
            val cb: AppCompatCheckBox = findViewById(R.id.checkbox)
            cb.isChecked = check
        }

    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.red_check_box, this)
        setCheckBoxColor()
    }


    /**
     * code that defines the colour of the checkbox border and interior
     */
    private fun setCheckBoxColor() {
        // A ColorStateList takes the first state that matches. An unchecked box matches
        // -state_checked and gets colorText; a checked one gets chButton.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
        )
        val colors =
            intArrayOf(
                ContextCompat.getColor(context, R.color.colorText),
                ContextCompat.getColor(context, R.color.chButton)
            )
        val myList =
            ColorStateList(states, colors)
        CompoundButtonCompat.setButtonTintList(this.findViewById<AppCompatCheckBox>(R.id.checkbox), myList)
    }

}

package com.zenlano.lib.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zenlano.lib.databinding.NavHeaderBinding

/**
 * Header of the home tabs and of the rubric screen (layout nav_header): the logo or a title, and
 * the buttons each screen uses. The screens show and wire the headphone, subscribe, user and
 * settings buttons themselves through [binding]; the setupLayoutFor* methods hide what a screen
 * does not use.
 */
class FragmentHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: NavHeaderBinding = NavHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    /** Home "A la une": the logo, headphone and subscribe buttons. */
    fun setupLayoutForALaUne() {
        setupLayout(title = null, back = false, headphone = true, subscribe = true, user = false, settings = false)
    }

    /** Home of the weekly magazine: the logo, headphone and subscribe buttons. */
    fun setupLayoutForMagazine() {
        setupLayout(title = null, back = false, headphone = true, subscribe = true, user = false, settings = false)
    }

    /** News feed tab. */
    fun setupLayoutForFilInfo() {
        setupLayout(title = TITLE_FIL_INFO, back = false, headphone = true, subscribe = false, user = false, settings = false)
    }

    /** Bookmarks tab. */
    fun setupLayoutForBookmark() {
        setupLayout(title = TITLE_BOOKMARK, back = false, headphone = true, subscribe = false, user = false, settings = false)
    }

    /** Menu tab: the account and settings buttons as well. */
    fun setupLayoutForMenu() {
        setupLayout(title = TITLE_MENU, back = false, headphone = true, subscribe = false, user = true, settings = true)
    }

    /** A rubric opened from the menu: its label and the back button. */
    fun setupLayoutForRubric(label: String?) {
        setupLayout(title = label.orEmpty(), back = true, headphone = false, subscribe = false, user = false, settings = false)
    }

    /**
     * A null title shows the logo instead.
     */
    private fun setupLayout(
        title: String?,
        back: Boolean,
        headphone: Boolean,
        subscribe: Boolean,
        user: Boolean,
        settings: Boolean
    ) {
        with(binding) {
            headerImage.visibility = if (title == null) View.VISIBLE else View.GONE
            tvHeaderTitle.visibility = if (title == null) View.GONE else View.VISIBLE
            tvHeaderTitle.text = title.orEmpty()
            btnHeaderBack.visibility = if (back) View.VISIBLE else View.GONE
            btnHeaderHeadphone.visibility = if (headphone) View.VISIBLE else View.GONE
            btnHeaderSubscribe.visibility = if (subscribe) View.VISIBLE else View.GONE
            btnHeaderUser.visibility = if (user) View.VISIBLE else View.GONE
            btnHeaderSettings.visibility = if (settings) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val TITLE_FIL_INFO = "Fil info"
        const val TITLE_BOOKMARK = "Mes favoris"
        const val TITLE_MENU = "Menu"
    }
}

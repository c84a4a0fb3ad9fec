/*
 * Optional article screen hooks with no-op or null defaults, so each implementer overrides only
 * what it supports.
 */
package com.zenlano.lib.activities

import androidx.viewpager2.widget.ViewPager2

interface ArticleActivityInterface {

    fun getViewPager(): ViewPager2? {
        return null
    }

    fun getCurrentVisibleItem(): Int?{
        return null
    }

    fun hideArrows() {
    }

    fun showTabLayout(show: Boolean) {
    }
}

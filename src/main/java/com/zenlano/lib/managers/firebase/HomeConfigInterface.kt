/*
 * Names the home sections and says whether the magazine banner is shown.
 */
package com.zenlano.lib.managers.firebase

interface HomeConfigInterface {
    fun homeStreamSections(): List<String>?

    fun slidersSectionName(): Array<String>?

    fun flashInfoSectionName(): String?

    fun homeVideoSectionName(): String?

    fun isMagazineBannerEnabled(): Boolean
}

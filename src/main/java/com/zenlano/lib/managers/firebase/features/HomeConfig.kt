/*
 * Reads home screen settings from rc's firebaseValueManager: two section names, slider section
 * names, a magazine banner switch and the stream section list. Each one has a local fallback for
 * when the lookup returns null.
 */
package com.zenlano.lib.managers.firebase.features

import com.zenlano.lib.managers.firebase.BaseFeatureConfig
import com.zenlano.lib.managers.firebase.FirebaseRCInterface
import com.zenlano.lib.managers.firebase.HomeConfigInterface
import java.util.Locale

class HomeConfig(private var rc: FirebaseRCInterface) : BaseFeatureConfig(), HomeConfigInterface {
    /**
     * This array is empty, so slidersSectionName() returns an empty array when the key is absent.
     */
    private val sliders = arrayOf<String>()
    private val streamSections = arrayOf("aujourd'hui")

    override fun homeVideoSectionName() = rc.firebaseValueManager.stringValue("all_home_videos_section_name") ?: "Les figures de l'express"
    override fun flashInfoSectionName() = rc.firebaseValueManager.stringValue("all_home_flashinfo_section_name") ?: "Fil info"
    override fun slidersSectionName() = rc.firebaseValueManager.stringArrayValue("all_home_sliders_section_name") ?: sliders
    override fun isMagazineBannerEnabled() = rc.firebaseValueManager.boolValue("and_home_magazine_banner_enabled") ?: true

    override fun homeStreamSections(): List<String> {
        val stringArray = rc.firebaseValueManager.stringArrayValue("all_home_stream_sections") ?: streamSections
        val result = ArrayList<String>()
        // Each name is lowercased with the device's default locale into a new list; for example,
        // "Aujourd'hui" becomes "aujourd'hui".
        for (str in stringArray) {
            result.add(str.lowercase(Locale.getDefault()))
        }
        return result
    }
}

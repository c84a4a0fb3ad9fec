package com.zenlano.lib.managers.firebase.objects

/**
 * Magazine covers shown in the kiosk: kiosque1 is the current issue, kiosque2 the optional
 * second one (image URLs).
 */
class Mag(
    val kiosque1: String? = null,
    val kiosque2: String? = null
) {
    /**
     * True when only the first cover is given, so a single magazine is displayed.
     */
    fun hasOneMag(): Boolean = kiosque2.isNullOrEmpty()
}

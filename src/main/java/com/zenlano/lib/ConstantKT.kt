package com.zenlano.lib

/**
 * These are compile-time const values, inlined at each use, so changing one needs every caller
 * recompiled.
 */
object ConstantKT {
    /*template macro component construction*/
    const val LONG = "long"
    const val BORDER = "border"
    const val FIL_INFO = "fil-info"
    const val CARD = "carte"
    const val OPINION = "opinion"
    const val STANDARD = "standard"
    const val STANDARD_PIC = "standard-pic"
    const val CONDENSED = "condensed"
    const val CONDENSED_TEXT = "condensed-text"
    const val PARTENAIRE = "partenaire"

    /* height of the sticky header used in home magazin*/
    const val MAGAZINE_STICKY_HEADER_HEIGHT = 38.0f

    /*special header used in home magazine*/
    const val HEADER_HOME_MAGAZINE = "enKiosque"
}

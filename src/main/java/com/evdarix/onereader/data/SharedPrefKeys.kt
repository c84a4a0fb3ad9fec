package com.evdarix.onereader.data

/**
 * Keys of the reader's own preferences (display theme, text size, line spacing, tutorial seen).
 */
enum class SharedPrefKeys(val key: String) {
    DISPLAY_CONFIG("or_display_config"),
    TEXT_SIZE_CONFIG("or_text_size_config"),
    LINE_SPACING_CONFIG("or_line_spacing_config"),
    TUTORIAL_DISPLAYED("or_tutorial_displayed")
}

package com.evdarix.onereader.data

import com.evdarix.onereader.data.session.ReaderSettings

/**
 * The reader's colour theme. AUTO follows the system's night mode.
 */
enum class DisplayMode {
    AUTO, LIGHT, DARK;

    companion object {
        /** The theme used until the reader picks one: AUTO when the settings allow it, else LIGHT. */
        @JvmStatic
        fun defaultFrom(readerSettings: ReaderSettings): DisplayMode =
                if (readerSettings.shouldEnableAutoDisplayMode) AUTO else LIGHT
    }
}

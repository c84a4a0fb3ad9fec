package com.evdarix.onereader.data.session

import androidx.annotation.DrawableRes
import com.evdarix.onereader.data.article.IArticle
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * How the reader behaves for one opening. Every setting has a default, so ReaderSettings() (the
 * app's reader, ReaderMethodCallHandler) is a plain reader that prints its pages: no bookmarks, no
 * tutorial, any orientation, theme following the system.
 */
data class ReaderSettings(
        /** Formats the issue date shown under the title, e.g. "17 December 2026". */
        val subtitleDateFormatter: DateFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault()),
        val isPrintEnabled: Boolean = true,
        val isLandscapeOnly: Boolean = false,
        val isSummaryEnabled: Boolean = true,
        val bookmarkEnabled: Boolean = false,
        val shareEnabled: Boolean = false,
        val textToSpeechEnabled: Boolean = false,
        val audioEnabled: Boolean = false,
        val isFaceCropEnabled: Boolean = false,
        val isArticleTextSelectable: Boolean = false,
        val shouldEnableLongPressOnArticles: Boolean = true,
        val shouldEnableAutoDisplayMode: Boolean = true,
        val showReaderTutorials: Boolean = false,
        val articleForceLayout: IArticle.Layout? = null,
        val textToSpeechPreferredLanguage: String? = null,
        val advertDurationInSeconds: Int? = null,
        @DrawableRes val logo: Int? = null,
        @DrawableRes val logoLight: Int? = null,
        @DrawableRes val logoDark: Int? = null
)

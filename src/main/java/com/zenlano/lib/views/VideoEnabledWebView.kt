package com.zenlano.lib.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView for article bodies and the video screen; fullscreen video goes through the
 * EnteteVideoEnabledWebChromeClient set on it.
 */
open class VideoEnabledWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)

package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.webkit.WebView
import com.evdarix.onereader.data.DisplayMode
import evdarix.milibrisreader.CallbackObserver
import evdarix.milibrisreader.GestureCallback
import evdarix.milibrisreader.LiveDataCallback
import evdarix.milibrisreader.MutableValue
import evdarix.milibrisreader.OrWebViewClient
import evdarix.milibrisreader.TouchListener
import evdarix.milibrisreader.UpdateSizeTask
import evdarix.milibrisreader.ViewLifecycle
import evdarix.milibrisreader.ViewLifecycleOwner
import evdarix.milibrisreader.ViewLifecycleRegistry
import evdarix.milibrisreader.ViewLifecycleState

class OrWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs, 0), ViewLifecycleOwner {

    /**
     * Read once at construction, so each text size multiplier scales this baseline and repeated
     * calls don't compound.
     */
    private val initialTextZoom = settings.textZoom

    private val lifecycleRegistry = ViewLifecycleRegistry(this)

    override val lifecycle: ViewLifecycle = lifecycleRegistry

    private var lineSpacingMultiplier: Double? = null

    private var darkMode = false

    var scrollListener: ((Boolean) -> Unit)? = null

    var textSizeLiveData: MutableValue? = null
        set(value) {
            field = value
            value?.observe(this, CallbackObserver(LiveDataCallback(this, 1), 1))
        }

    var lineSpacingLiveData: MutableValue? = null
        set(value) {
            field = value
            value?.observe(this, CallbackObserver(LiveDataCallback(this, 0), 1))
        }

    private var touchStartX = 0f

    private  var touchStartY = 0f

    private fun getInnerWidthAndHeight() {
        // Posted, so the task runs on the UI thread after the current message rather than inside
        // this call.
        post(UpdateSizeTask(this, 18))
    }

    fun applyThemeStyle() {
        // Every call appends a new style element; with equal specificity and !important, the last
        // one appended wins.
        val css =
            if (darkMode) {
                "body { color:#FFF !important; background:#1F1F1F !important }" +
                    "   html { background:#1F1F1F !important }" +
                    "  aside { background:#222 !important }"
            } else {
                "body { color:#1F1F1F !important; background:#F9F9F9 !important }" +
                    "html { background:#F9F9F9 !important }" +
                    " aside { background:#F7F7F7 !important }"
            }
        evaluateJavascript("var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);", null)
    }

    fun applyLineSpacingStyle() {
        // Does nothing until a multiplier has been set.
        if (lineSpacingMultiplier != null) {
            // For example, 1.5 gives "line-height: 1.5em" on every element.
            val css = "* {line-height: ${this.lineSpacingMultiplier}em ;}"
            evaluateJavascript("var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);", null)
        }
    }

    override fun canScrollVertically(direction: Int): Boolean = true

    fun setDisplayMode(displayMode: DisplayMode) {
        when (displayMode) {
            DisplayMode.AUTO -> {
                // Follow the system night mode; other values leave the current mode unchanged
                when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        darkMode = false
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        darkMode = true
                    }
                }
            }
            DisplayMode.DARK -> {
                darkMode = true
            }
            DisplayMode.LIGHT -> {
                darkMode = false
            }
        }

        // Reapplied after every mode change, including when AUTO leaves the mode unchanged.
        applyThemeStyle()
    }

    fun setLineSpacingMuliplier(lineSpacingMultiplier: Double) {
        this.lineSpacingMultiplier = lineSpacingMultiplier
        applyLineSpacingStyle()
    }

    fun setTextSizeMultiplier(textSizeMultiplier: Double) {
        // Truncates toward zero. For example, a baseline of 100 with 1.25 gives 125, and with
        // 0.333 gives 33.
        settings.textZoom = (initialTextZoom * textSizeMultiplier).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Enforces the main thread before moving the lifecycle state.
        lifecycleRegistry.enforceMainThreadIfNeeded("setCurrentState")
        lifecycleRegistry.moveToState(ViewLifecycleState.RESUMED)

        // Observation is set up again on every attach, as well as when the property is assigned.
        lineSpacingLiveData?.observe(this, CallbackObserver(LiveDataCallback(this, 0), 1))
        textSizeLiveData?.observe(this, CallbackObserver(LiveDataCallback(this, 1), 1))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Marks the state without moving through it, on every detach.
        lifecycleRegistry.markState(ViewLifecycleState.DESTROYED)
    }

    init {

        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        webViewClient = OrWebViewClient(this, 0)
        val detector = GestureDetector(context, GestureCallback(this))
        setOnTouchListener(TouchListener(detector, 2))
        // Property initializers run first, so the registry and baseline zoom exist before this
        // runs.
        setDisplayMode(DisplayMode.AUTO)
    }

    override fun isScrollContainer(): Boolean = true

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)

        // True only when the vertical offset grew; an unchanged or smaller offset reports false.
        scrollListener?.invoke(oldScrollY < scrollY)
    }
}

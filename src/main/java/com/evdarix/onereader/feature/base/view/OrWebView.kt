/*
 * A WebView that restyles pages for reading: after each page loads it injects a dark or light
 * theme stylesheet and an optional line-height rule, and it scales text zoom from the zoom it
 * started with. It is its own lifecycle owner. Attaching moves it to RESUMED and detaching marks
 * it DESTROYED, so the text-size and line-spacing LiveData only drive it while it is on a window.
 * Vertical scroll direction goes to scrollListener. darkMode must be set before applyThemeStyle
 * reads it, which is why init calls setDisplayMode with AUTO.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.evdarix.onereader.data.DisplayMode

class OrWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs, 0), LifecycleOwner {

    /**
     * Captured once at construction, so multipliers scale this base and never compound; with a
     * base of 100, a multiplier of 1.5 gives 150 every time it is applied.
     */
    private val initialTextZoom = settings.textZoom

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle = lifecycleRegistry

    /**
     * Stays null until a spacing arrives; while null, applyLineSpacingStyle injects nothing.
     */
    private var lineSpacingMultiplier: Double? = null

    private var darkMode = false

    /**
     * Called with true when scrollY grew, meaning the content moved down. It is called with false
     * otherwise, including horizontal-only scrolls where scrollY is unchanged.
     */
    var scrollListener: ((Boolean) -> Unit)? = null

    var textSizeLiveData: MutableLiveData<Double>? = null
        set(value) {
            field = value
            // Observing with this view as owner means values are delivered only while its
            // lifecycle is at least STARTED.
            value?.observe(this, Observer(::setTextSizeMultiplier))
        }

    var lineSpacingLiveData: MutableLiveData<Double>? = null
        set(value) {
            field = value
            value?.observe(this, Observer(::setLineSpacingMuliplier))
        }

    private var touchStartX = 0f

    private  var touchStartY = 0f

    private fun getInnerWidthAndHeight() {
        post { evaluateJavascript("[window.innerWidth, window.innerHeight]", null) }
    }

    fun applyThemeStyle() {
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
        // Each call appends another style element instead of replacing the earlier one. The CSS
        // contains no single quotes, so it fits inside the quoted JavaScript string.
        evaluateJavascript("var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);", null)
    }

    fun applyLineSpacingStyle() {
        if (lineSpacingMultiplier != null) {
            // A multiplier of 1.5 yields "* {line-height: 1.5em ;}", applied to every element.
            val css = "* {line-height: ${this.lineSpacingMultiplier}em ;}"
            evaluateJavascript("var style = document.createElement('style'); style.innerHTML = '$css'; document.head.appendChild(style);", null)
        }
    }

    /**
     * Reports vertical scrollability in both directions regardless of content or position.
     */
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

        // Restyles the page already shown; onPageFinished reapplies the theme for later loads.
        applyThemeStyle()
    }

    fun setLineSpacingMuliplier(lineSpacingMultiplier: Double) {
        this.lineSpacingMultiplier = lineSpacingMultiplier
        applyLineSpacingStyle()
    }

    fun setTextSizeMultiplier(textSizeMultiplier: Double) {
        // With a base of 100 and a multiplier of 1.25 the zoom is 125; toInt truncates any
        // fraction.
        settings.textZoom = (initialTextZoom * textSizeMultiplier).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // RESUMED makes LiveData observers active, so each one receives its latest value.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED

        lineSpacingLiveData?.observe(this, Observer(::setLineSpacingMuliplier))
        textSizeLiveData?.observe(this, Observer(::setTextSizeMultiplier))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // DESTROYED makes LiveData drop the observers registered with this owner.
        @Suppress("DEPRECATION")
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    init {

        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        // The theme and line spacing styles go into each page once it is loaded.
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                applyThemeStyle()
                applyLineSpacingStyle()
            }
        }
        val detector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())
        // Returning false lets WebView still process every touch itself.
        setOnTouchListener { _, event -> detector.onTouchEvent(event); false }
        // Sets the initial darkMode from the system night mode.
        setDisplayMode(DisplayMode.AUTO)
    }

    override fun isScrollContainer(): Boolean = true

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)

        // Moving from scrollY 100 to 140 reports true; moving from 140 to 100 reports false.
        scrollListener?.invoke(oldScrollY < scrollY)
    }
}

/*
 * Provides the summary's search bar: it inflates its layout, forwards the typed query to an
 * OnSummarySearchListener, shows or hides the soft keyboard as focus and visibility change, and
 * recolours itself for a display mode. Child views are looked up by id on every access, so each
 * may be null and every use is null-guarded. bindListeners must be called to wire the icon, the
 * editor action, a text watcher and the cancel button. onDetachedFromWindow removes the watcher
 * and the editor and cancel listeners. While the watcher is bound, every text change reaches the
 * listener through performSearch, including setSearchedText and the clearing on hide.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.getSystemService
import androidx.core.widget.doAfterTextChanged
import android.text.TextWatcher

import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.utils.AppLogHolder

import evdarix.milibrisreader.OnSummarySearchListener
import evdarix.milibrisreader.R

class SummarySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Kept so that onDetachedFromWindow can remove the same watcher object that bindListeners
     * added.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * Receives onSearch for each query and onSearchStarted when focus arrives; while it is null,
     * queries are only logged.
     */
    var summarySearchListener: OnSummarySearchListener? = null

    /**
     * Looked up with findViewById on each access instead of being cached; it is null if the
     * inflated layout has no view with this id.
     */
    private val searchIcon: ImageView?
        get() = findViewById(R.id.search_view_icon)

    /**
     * Resolved once, on first use; if it is null, every keyboard show and hide call is skipped.
     */
    private val inputMethodManager: InputMethodManager? by lazy { context.getSystemService<InputMethodManager>() }

    private val editText: AppCompatEditText?
        get() = findViewById(R.id.search_view_input)

    private val inputBackgroundView: View?
        get() = findViewById(R.id.search_view_background)

    private val cancelButton: Button?
        get() = findViewById(R.id.search_view_cancel)

    private val backgroundView: View?
        get() = findViewById(R.id.search_background)

    init {
        // Inflates with this view as parent, so the id lookups in the getters search its children.
        inflate(context, R.layout.or_summary_search, this)
    }

    /**
     * Takes the current text, or an empty string when there is none, and passes it on as is, so an
     * empty query also reaches the listener.
     */
    fun performSearch() {
        val query: String = editText?.text?.toString() ?: ""
        AppLogHolder.log.d("SummarySearchView", "Searching: \"$query\"")

        // The summary (SummaryFragment) searches.
        summarySearchListener?.onSearch(query)
    }

    fun bindListeners() {
        searchIcon?.setOnClickListener { performSearch() }

        // Returning true marks every editor action as handled, whatever its action id.
        editText?.setOnEditorActionListener { _, _, _ -> performSearch(); true }
        // Searching after each change sends a query on every keystroke; the returned watcher is
        // stored so it can be removed on detach.
        textWatcher = editText?.let { editText ->
            editText.doAfterTextChanged { performSearch() }
        }

        // Cancelling clears the query, which ends the search: the summary shows its articles again
        cancelButton?.setOnClickListener { setSearchedText(""); visibility = GONE }
    }

    /**
     * Also hides the soft keyboard through the input's window token, with no hide flags set.
     */
    override fun clearFocus() {
        super.clearFocus()

        editText?.let { editText ->
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, DEFAULT_VALUE)
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        textWatcher?.let {
            editText?.removeTextChangedListener(it)
        }

        editText?.setOnEditorActionListener(null)
        cancelButton?.setOnClickListener(null)
    }

    /**
     * Focus on this container is handed down to the input, which then owns the keyboard; losing
     * focus clears the input's focus and hides the keyboard.
     */
    public override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        if (gainFocus) {
            editText?.let { editText ->
                editText.requestFocus()
                inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)

                // Publish the current query to the view model's search state
                summarySearchListener?.let {
                    // Empty text gives an empty query rather than null.
                    val query: String = editText.text?.toString() ?: ""
                    it.onSearchStarted(query)
                }
            }
        } else {
            editText?.let { editText ->
                editText.clearFocus()
                inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, DEFAULT_VALUE)
            }
        }
    }

    /**
     * Only changes to this view's own visibility count, not those of a parent. Becoming VISIBLE
     * focuses the input and shows the keyboard; INVISIBLE or GONE clears the text, hides the
     * keyboard and drops focus.
     */
    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (changedView == this) {
            if (visibility == VISIBLE) {
                editText?.let {
                    it.requestFocus()
                    inputMethodManager?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
                }
            } else {
                editText?.let {
                    // Clearing the text goes through the watcher when it is bound, so the listener
                    // also receives an empty query here.
                    it.setText("")
                    inputMethodManager?.hideSoftInputFromWindow(it.windowToken, DEFAULT_VALUE)
                    it.clearFocus()
                }
            }
        }
    }

    /**
     * Uses setText, so once listeners are bound this also triggers a search for the new text.
     */
    fun setSearchedText(searchText: String) {
        editText?.setText(searchText)
    }

    fun setOnSummarySearchListener(listener: OnSummarySearchListener) {
        summarySearchListener = listener
    }

    /**
     * Each when is an expression with AUTO, LIGHT and DARK branches, so a new DisplayMode entry
     * needs a branch in every one of them.
     */
    fun setDisplayMode(displayMode: DisplayMode) {
        // The tint goes on this view itself, resolved with the background view's context
        backgroundView?.let {
            backgroundTintList = ColorStateList.valueOf(
                it.context.getColor(when (displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_searchbar_background_color
                    DisplayMode.LIGHT -> R.color.or_summary_searchbar_background_color_light
                    DisplayMode.DARK -> R.color.or_summary_searchbar_background_color_dark
                })
            )
        }

        inputBackgroundView?.apply {
            backgroundTintList = ColorStateList.valueOf(
                context.getColor(when (displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_searchbar_input_background_color
                    DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_background_color_light
                    DisplayMode.DARK -> R.color.or_summary_searchbar_input_background_color_dark
                })
            )
        }

        // The icon reuses the hint colours, so it matches the placeholder text in each mode.
        searchIcon?.let {
            it.imageTintList = ColorStateList.valueOf(it.context.getColor(when (displayMode) {
                DisplayMode.AUTO -> R.color.or_summary_searchbar_input_hint_color
                DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_hint_color_light
                DisplayMode.DARK -> R.color.or_summary_searchbar_input_hint_color_dark
            }))
        }

        cancelButton?.apply {
            setTextColor(ColorStateList.valueOf(
                context.getColor(when(displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_searchbar_cancel_color
                    DisplayMode.LIGHT -> R.color.or_summary_searchbar_cancel_color_light
                    DisplayMode.DARK -> R.color.or_summary_searchbar_cancel_color_dark
                })
            ))
        }

        editText?.apply {
            setTextColor(ColorStateList.valueOf(
                context.getColor(when (displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_searchbar_input_color
                    DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_color_light
                    DisplayMode.DARK -> R.color.or_summary_searchbar_input_color_dark
                })
            ))
            setHintTextColor(ColorStateList.valueOf(
                context.getColor(when (displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_searchbar_input_hint_color
                    DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_hint_color_light
                    DisplayMode.DARK -> R.color.or_summary_searchbar_input_hint_color_dark
                })
            ))

            // The cursor drawable takes a single colour int, so defaultColor unwraps the one-colour
            // ColorStateList.
            setTextCursorDrawable(R.drawable.or_edittext_cursor)
            // The tint is applied to the drawable set just above, so these two calls must stay in
            // this order; both cursor-drawable APIs exist from API level 29.
            textCursorDrawable?.setTint(ColorStateList.valueOf(
                context.getColor(when (displayMode) {
                    DisplayMode.AUTO -> R.color.or_summary_searchbar_input_cursor_color
                    DisplayMode.LIGHT -> R.color.or_summary_searchbar_input_cursor_color_light
                    DisplayMode.DARK -> R.color.or_summary_searchbar_input_cursor_color_dark
                })
            ).defaultColor)
        }
    }

    companion object {
        /**
         * Passed as the flags argument of hideSoftInputFromWindow, where 0 sets no flag.
         */
        const val DEFAULT_VALUE: Int = 0
    }
}

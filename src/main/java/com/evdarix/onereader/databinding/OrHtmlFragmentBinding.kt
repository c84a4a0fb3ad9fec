package com.evdarix.onereader.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.evdarix.onereader.R

/**
 * The views of the HTML5 box screen (or_html_fragment): its bar, the web view and the loading
 * indicator.
 */
class OrHtmlFragmentBinding(val root: View, val toolbar: OrToolbarBinding, val webView: WebView, val progressBar: ProgressBar) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OrHtmlFragmentBinding {
            val root = inflater.inflate(R.layout.or_html_fragment, null, false)
            return OrHtmlFragmentBinding(root, OrToolbarBinding.bind(root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.web_view), root.findViewById(R.id.progress_bar))
        }
    }
}

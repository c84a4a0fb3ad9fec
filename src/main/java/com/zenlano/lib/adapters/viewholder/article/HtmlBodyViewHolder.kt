/*
 * Hosts article HTML in a VideoEnabledWebView that is added in code to a ConstraintLayout.
 * bindView either reuses the web view the caller passes in or creates, configures and loads a new
 * one. It then inserts the view first among the layout's children, constrains it to full width and
 * wrapped height, and returns it. The caller can pass that view back on the next bind to avoid
 * reloading. Every navigation inside the page is intercepted and forwarded to
 * articleActions.openLink with the group id. A gradient overlay appears only for a premium
 * article, read by a user who is neither premium nor in trial, on the last HTML block.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.zenlano.lib.ArticleActions
import com.zenlano.lib.databinding.ItemArticleHtmlBodyBinding
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.views.VideoEnabledWebView

open class HtmlBodyViewHolder(itemView: View, private val groupmentId: String?, private val articleActions: ArticleActions, private val isArticlePremium: Boolean?) : RecyclerView.ViewHolder(itemView) {

    private val binding = ItemArticleHtmlBodyBinding.bind(itemView)
    private val constraintLayout = binding.clWebviewArticle

    fun bindView(strHtml: String, oldWebView: VideoEnabledWebView?, isBeforeBlockAbo: Boolean): VideoEnabledWebView? {

        handleArticleGradientVisibility(isBeforeBlockAbo)

        // The gradient is resolved before the web view is attached.
        val webView = getOldWebViewOrCreateNew(oldWebView, strHtml)

        webView?.apply {
            // Index 0 puts the web view first in drawing order, so the layout's other children,
            // such as the gradient, draw over it.
            constraintLayout.addView(this, 0)
            // This comes after addView, because the ConstraintSet is cloned from and applied to
            // the layout's current children.
            setWebViewConstraints(this,constraintLayout)
            UITools.setNewLayoutParamsMargins(this, "constraint")
        }
        return webView
    }

    private fun getOldWebViewOrCreateNew(oldWebView: VideoEnabledWebView?, strHtml: String): VideoEnabledWebView? {

        // A view can have only one parent, so a reused web view is detached first; otherwise
        // addView would throw IllegalStateException.
        if (oldWebView != null) {
            (oldWebView.parent as ViewGroup).removeView((oldWebView.parent as ViewGroup).findViewById(oldWebView.id))
            // strHtml is not loaded into a reused view; it keeps its current page.
            return oldWebView
        } else {

            val newWebView = VideoEnabledWebView(itemView.context)

            // A generated id is needed because ConstraintSet addresses views by id.
            newWebView.id = View.generateViewId()

            newWebView.settings.javaScriptEnabled = true
            newWebView.settings.allowFileAccess = true
            // The force-dark mode follows night mode only at creation time; a reused view keeps
            // the mode it was created with.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                if (UITools.isNightModeEnabled(newWebView.context)) {
                    WebSettingsCompat.setForceDark(newWebView.settings, WebSettingsCompat.FORCE_DARK_ON)
                } else {
                    WebSettingsCompat.setForceDark(newWebView.settings, WebSettingsCompat.FORCE_DARK_OFF)
                }
            }

            newWebView.isVerticalScrollBarEnabled = false
            newWebView.isHorizontalScrollBarEnabled = false

            // A blank group id is passed to the client as null.
            newWebView.webViewClient = WebviewClient(
                groupementId = if (groupmentId.isNullOrBlank()) null else groupmentId
            )


            // Content is loaded only when the url_app setting exists; otherwise the new web view
            // is returned empty.
            ConfigurationManager.getValue("url_app")?.let { baseUrl ->
                newWebView.loadDataWithBaseURL(
                    ConfigurationManager.getValue("url_app", baseUrl), strHtml, "text/html", "UTF-8", ""
                )
            }
            return newWebView
        }
    }

    /**
     * MATCH_CONSTRAINT between the left and right edges stretches the view to the layout's width,
     * while its height follows its content.
     */
    private fun setWebViewConstraints(webView: VideoEnabledWebView, constraintLayout: ConstraintLayout){
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.constrainHeight(webView.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainWidth(webView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(webView.id, ConstraintSet.LEFT, constraintLayout.id, ConstraintSet.LEFT, 0)
        constraintSet.connect(webView.id, ConstraintSet.RIGHT, constraintLayout.id, ConstraintSet.RIGHT, 0)
        constraintSet.applyTo(constraintLayout)
    }

    private inner class WebviewClient(
        private val groupementId: String?
    ) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
            request?.url?.toString()?.let { url ->
                articleActions.openLink(url, groupementId)
            }
            // Returning true cancels every navigation inside the web view; a request with no URL
            // is blocked without opening anything.
            return true
        }
    }

    /**
     * A null isArticlePremium hides the gradient. Otherwise the gradient shows only when all three
     * conditions hold: the article is premium, the user is neither premium nor in trial, and this
     * is the last HTML block.
     */
    private fun handleArticleGradientVisibility(isLastHtml: Boolean) {
        isArticlePremium?.let { isArticlePremium ->
            if (isArticlePremium && !ProfileManager.isPremiumOrInTrialPeriod() && isLastHtml) {
                binding.articleGradient.visibility = View.VISIBLE
            } else {
                binding.articleGradient.visibility = View.GONE
            }
        } ?: run {
            binding.articleGradient.visibility = View.GONE
        }
    }

}

/*
 * Shows an Outbrain recommendation widget for an article inside a WebView. bindView sets margins,
 * works out whether the subscription block applies, then has buildHtml write a page that loads the
 * local outbrain.js and declares one OUTBRAIN div. That div carries the article URL, widget id,
 * consent string and user id. loadWebViewContent then loads the page against the configured
 * url_app base URL.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.DidomiManager
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.tools.UITools

class OutbrainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Nullable because the lookup can return null; every use goes through a safe call.
     */
    private val wvOutbrain: WebView? = itemView.findViewById(R.id.wv_outbrain)

    /**
     * JavaScript is enabled so the page can run the widget script it loads.
     */
    init {
        wvOutbrain?.apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
        }
    }

    private fun loadWebViewContent(html: String) {
        val baseUrl = ConfigurationManager.getValue("url_app")
        // Without a url_app value nothing is loaded and the WebView keeps its earlier content.
        baseUrl?.let { url ->
            wvOutbrain?.loadDataWithBaseURL(
                url,
                html,
                "text/html",
                "UTF-8", ""
            )
        }
    }

    fun bindView(articleUrl: String?, isArticlePremium: Boolean) {

        // set margins
        UITools.setNewLayoutParamsMargins(itemView, "recycler")

        // True only for a premium article read by a user who is neither premium nor in a trial
        // period.
        val isBlockAboDisplayed = isArticlePremium && !ProfileManager.isPremiumOrInTrialPeriod()

        // A null article URL skips loading entirely.
        articleUrl?.let { url ->
            val html = buildHtml(
                url,
                isBlockAboDisplayed,
                1107001,
                "YOUR_OUTBRAIN_PARTNER_KEY",
                SharedPrefManager.getIABConsentString() ?: ""
            )
            loadWebViewContent(html)
        }
    }


    /**
     * Builds the HTML content for the OUTBRAIN widget.
     *
     * @param isBlockAboDisplayed whether the subscription block is displayed for the article
     * */
    fun buildHtml(
        articleUrl: String,
        isBlockAboDisplayed: Boolean,
        appVersion: Int,
        partnerKey: String,
        consentString: String
    ): String {

        // Tablets get widget MB_4, phones MB_3.
        val isTablet = DeviceManager.isTablet()
        val widgetId = if (isTablet) "MB_4" else "MB_3"
        val sharedPref = itemView.context.getSharedPreferences(
            "app_prefs",
            Context.MODE_PRIVATE
        )
        // The device id falls back to the text "null"; when isOptedOut is set, the literal "null"
        // is written in its place, so no device id is sent.
        val userId: String? = sharedPref.getString("device_id", "null")
        val isOptedOut =
            sharedPref.getBoolean("isOptedOut", false)
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<script src=\"file:///android_asset/javascripts/outbrain.js\"></script>\n" +
                "<meta property=\"article:premium\" content=\"$isBlockAboDisplayed\">\n" +
                "</head>\n" +
                "<body>\n" +
                "<div>\n" +
                "<div class=\"OUTBRAIN\" data-src=\"${TextUtils.htmlEncode(articleUrl)}\"\n" +
                "                    data-widget-id=\"$widgetId\"\n" +
                "                    data-consent-string=\"${TextUtils.htmlEncode(consentString)}\"\n" +
                "                    data-consent-version=\"1\"\n" +
                "                    data-ob-template=\"valredex\"\n" +
                "                    data-ob-installation-type=\"app_js_widget\"\n" +
                "                    data-ob-user-id=\"${if (isOptedOut) "null" else userId}\"\n" +
                "                    data-ob-app-ver=\"${appVersion}\"\n" +
                "                    data-ob-installation-key=\"${partnerKey}\">\n" +
                "</div>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>"
    }


}

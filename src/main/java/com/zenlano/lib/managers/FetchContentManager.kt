/*
 * Loads one article by id and opens the matching screen, showing a progress dialog while the
 * request runs. fetchContent builds the URL from a configured template and passes the JSON result
 * to handleResponse, or a failure to handleError. handleResponse sends live items to a custom tab;
 * otherwise createIntent decodes the article and picks a groupement, gallery or article screen,
 * and startActivityOrNot launches it or reports "article not loaded". handleError falls back to a
 * cached body for the same URL. The static progress field is shared by all fetches, so each new
 * fetch dismisses the previous dialog before creating its own.
 */
package com.zenlano.lib.managers

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.android.volley.VolleyError
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.zenlano.lib.ActivityLifecycle
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.activities.DiapoActivity
import com.zenlano.lib.activities.GroupementActivity
import com.zenlano.lib.activities.HomeXdActivity
import com.zenlano.lib.decoders.BaseObjectDecoder
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.Parser
import com.zenlano.lib.tools.ParserKotlinManager
import com.zenlano.lib.tools.Utils
import org.json.JSONException
import org.json.JSONObject

class FetchContentManager {

    companion object {

        private const val TAG = "FetchContentManager"

        /**
         * Shared dialog for the current fetch; showDialog replaces it, and the response and error
         * handlers dismiss it.
         */
        internal var progress: ProgressDialog? = null

        /**
         * UI Thread handle.
         */
        private val UIHandler = Handler(Looper.getMainLooper())

        /**
         * The request is sent only when a URL template is found. A null channel becomes
         * "actualite". For example, with a template holding two %s slots, channel null and
         * articleId "42" fill the slots with "actualite" and "42".
         */
        fun fetchContent(
            view: View?,
            activity: Activity?,
            channel: String?,
            articleId: String?,
            fromPush: Boolean,
            fromWidget: Boolean,
            rubric: String?,
            groupementId: String? = null,
            clearTop: Boolean = false

        ) {
            showDialog(activity)
            // Falls back to the url_app value, then to an empty string, when url_one_article is
            // not set.
            val value =
                ConfigurationManager.getValue("url_one_article", ConfigurationManager.getValue("url_app") ?: "")
            value?.let { it ->
                val urlArticle = String.format(it, channel ?: "actualite", articleId)
                ParserKotlinManager.getJsonObjectFromServer(
                    urlArticle,
                    true,
                    { handleResponse(view, activity, fromPush, fromWidget, rubric, groupementId, clearTop, it) },
                    { handleError(it, view, activity, fromPush, fromWidget, groupementId, urlArticle) }
                )
            }
        }

        private fun handleResponse(
            view: View?,
            activity: Activity?,
            fromPush: Boolean,
            fromWidget: Boolean,
            rubric: String?,
            groupementId: String?,
            clearTop: Boolean,
            response: JSONObject?
        ) {
            // Both handlers act only while the app is in the foreground and the activity is alive.
            // Otherwise they just dismiss the dialog, inside runCatching because the dialog's
            // window may already be gone.
            if (!ActivityLifecycle.get().isBackground && !Utils.isActivityDestroyed(activity)) {
                // The elvis below also runs when this block yields null, for example when activity
                // is null, so the dialog is still dismissed.
                response?.let {
                    // Empty defaults mean a response without type data never takes the live
                    // branch.
                    var typeSlug = ""
                    var url = ""
                    try {
                        typeSlug =
                            response.getJSONObject("response")
                                .getJSONObject("type").getString("slug")
                        // The inner try keeps typeSlug when subtype is missing. Since url is read
                        // before subtype, a missing subtype leaves url set.
                        try {
                            url = response.optJSONObject("response").getString("url")
                            val subtypeSlug =
                                response.optJSONObject("response")
                                    .getJSONObject("subtype").getString("slug")
                        } catch (e: JSONException) {
                            Log.e(TAG, "Exception : ", e)
                        }
                    } catch (e: JSONException) {
                        // A missing "response" or "type" object leaves typeSlug empty, so the item
                        // is treated as a normal article.
                        Log.e(TAG, "Exception : ", e)
                    }
                    activity?.let {
                        // For live article, open by default in Chrome custom tabs.
                        if ("live" == typeSlug) {
                            ChromeCustomTabs.launchStandardTab(activity, url)
                            progress?.dismiss()
                        } else if (response.optJSONObject("response") == null) {
                            // No article object to decode: reported as an article not loaded.
                            startActivityOrNot(null, clearTop, activity, view)
                            progress?.dismiss()
                        } else {
                            // A gallery yields a null intent because DiapoActivity is started
                            // inside createIntent; startActivityOrNot is then skipped, but the
                            // dialog is still dismissed.
                            createIntent(
                                response,
                                activity,
                                fromPush,
                                fromWidget,
                                rubric,
                                groupementId
                            ) { intent ->
                                intent?.let { startActivityOrNot(it, clearTop, activity, view) }
                                progress?.dismiss()
                            }
                        }
                    }
                } ?: progress?.dismiss()
            } else {
                runCatching { progress?.dismiss() }
            }
        }

        /**
         * Decodes the "response" object and calls onIntentCreated only after the article decodes
         * and changeTags runs its callback. If decoding gives null, the callback never fires. The
         * groupement branch also stores the decoded groupement in App before building its intent.
         */
        private fun createIntent(
            response: JSONObject,
            activity: Activity?,
            fromPush: Boolean,
            fromWidget: Boolean,
            rubric: String?,
            groupementId: String?,
            onIntentCreated: (Intent?) -> Unit
        ) {
            val decoder = BaseObjectDecoder()
            val articleJson = response.optJSONObject("response")
            val article = decoder.decodeOneArticle(articleJson)
            // Declared as a var outside the when block because each branch assigns it inside the
            // changeTags lambda.
            var intent: Intent? = null
            val bundle = Bundle()
            article?.let {
                article.changeTags {
                    when {
                        article.isTypeGroupement() -> {
                            App.setGroupement(BaseObjectDecoder().decodeGroupement(response.optJSONObject("response")))

                            intent = Intent(activity, GroupementActivity::class.java)
                            bundle.putString("groupmentId", article.id)
                            bundle.putString("title", article.title)
                            bundle.putString("channel", article.channel.slug)
                            bundle.putBoolean("from_push", fromPush)
                            // The extra keys differ between the branches: here "groupmentId" and
                            // "appwidget_", in the article branch "from_widget" and
                            // "groupement_id".
                            bundle.putBoolean("appwidget_", fromWidget)
                            intent?.putExtras(bundle)
                        }
                        article.isTypeGallery() -> {
                            DiapoActivity.displayDiapoActivity(activity, article, fromPush)
                        }
                        else -> {
                            intent = Intent(activity, ArticleActivity::class.java)
                            bundle.putParcelable("article", article)
                            bundle.putBoolean("from_push", fromPush)
                            bundle.putBoolean("from_widget", fromWidget)
                            bundle.putString("groupement_id", groupementId)
                            intent?.putExtras(bundle)
                        }
                    }
                    onIntentCreated(intent)
                }
            }
        }

        /**
         * On a failed request, reads the cached body stored for the same URL and decodes its
         * "response" with Gson rather than BaseObjectDecoder. It always opens ArticleActivity
         * directly, without clearTop or groupement and gallery routing. If there is no cache
         * entry, only the dialog is dismissed.
         */
        private fun handleError(
            error: VolleyError?,
            view: View?,
            activity: Activity?,
            fromPush: Boolean,
            fromWidget: Boolean,
            groupementId: String?,
            urlArticle: String
        ) {
            try {
                if (!ActivityLifecycle.get().isBackground && !Utils.isActivityDestroyed(activity)) {
                    val cache = Parser.getCache(urlArticle)
                    cache?.let { entry ->
                        val response = String(entry.data, Charsets.UTF_8)
                        val obj = JSONObject(response)

                        val articleItem = Gson().fromJson(obj.optString("response"), Article::class.java)

                        articleItem?.changeTags {

                            val intent = Intent(activity, ArticleActivity::class.java)
                            val bundle = Bundle()
                            bundle.putParcelable("article", articleItem)
                            bundle.putBoolean("from_push", fromPush)
                            bundle.putBoolean("from_widget", fromWidget)
                            bundle.putString("groupement_id", groupementId)
                            intent.putExtras(bundle)
                            activity?.startActivity(intent)
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                // Only Gson parse errors and IllegalStateException lead to a user-visible error
                // here.
                displayTheError("JsonSyntaxException", e, error, view, activity)

            } catch (e: IllegalStateException) {
                displayTheError("IllegalStateException", e, error, view, activity)

            } finally {
                // Runs on every exit, including when no cache entry exists or the app is in the
                // background.
                progress?.dismiss()
            }
        }

        /**
         * Logs the exception and passes the Volley error to Parser.displayError. It then shows
         * "article not loaded" as a snackbar when a view is given, or as a dialog on the activity
         * otherwise.
         */
        private fun displayTheError(
            exceptionName: String,
            e: Exception,
            error: VolleyError?,
            view: View?,
            activity: Activity?
        ) {
            Log.e(TAG, "$exceptionName : ", e)
            Parser.displayError(error)
            if (view == null) {
                Utils.displayDialog(
                    activity,
                    R.string.article_not_loaded,
                    android.R.string.ok,
                    null,
                    -1,
                    null
                )
            } else {
                Utils.getSnackbar(view, R.string.article_not_loaded, Snackbar.LENGTH_LONG).show()
            }
        }

        /**
         * res becomes true only when a non-null intent was started on a non-null activity. In
         * every other case the user sees "article not loaded": as a snackbar if view is set, as a
         * dialog if only activity is set, and nothing if both are null. For example, a null intent
         * with a view present gives a snackbar.
         */
        internal fun startActivityOrNot(
            intent: Intent?,
            clearTop: Boolean,
            activity: Activity?,
            view: View?
        ) {
            var res = false
            if (intent != null) {
                if (clearTop) {
                    // With clearTop, HomeXdActivity is passed as both entry and end point, and the
                    // current activity is finished after the start.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("ENTRY_POINT", HomeXdActivity::class.java)
                    intent.putExtra("END_POINT", HomeXdActivity::class.java)
                    activity?.startActivity(intent)
                    activity?.finish()
                    res = activity != null
                } else {
                    activity?.startActivity(intent)
                    res = activity != null
                }
            }
            if (!res) {
                view?.let {
                    Utils.getSnackbar(view, R.string.article_not_loaded, Snackbar.LENGTH_LONG).show()
                } ?: activity?.let {
                    Utils.displayDialog(
                        activity,
                        R.string.article_not_loaded,
                        android.R.string.ok,
                        null,
                        -1,
                        null
                    )
                }
            }
        }

        /**
         * Dismisses any earlier dialog, then creates a new one bound to this activity. Its setup
         * and show() are posted to the main looper. Each step catches RuntimeException, so a
         * failure to show the dialog never stops the fetch.
         */
        private fun showDialog(activity: Activity?) {
            try {
                runCatching { progress?.dismiss() }
                progress = ProgressDialog(activity, R.style.AppCompatDialogStyle)
                UIHandler.post(Runnable {
                    progress?.run {
                        try {
                            setMessage(activity?.getString(R.string.loading) ?: "Loading")
                            setCancelable(true)
                            isIndeterminate = true
                            // A transparent window background leaves only the styled dialog
                            // content visible.
                            window?.setBackgroundDrawable(
                                ColorDrawable(Color.TRANSPARENT)
                            )
                            show()
                        } catch (e: RuntimeException) {
                            Log.e(TAG, "FetchContentManager: ", e)
                        }
                    }
                })
            } catch (e: RuntimeException) {
                Log.e(TAG, "FetchContentManager: ", e)
            }
        }
    }
}

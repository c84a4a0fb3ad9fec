/*
 * Loads one article into articleLiveData, derives its display elements and lead-image URLs,
 * rewrites its HTML elements, and decides when to show an interstitial ad. getData builds the
 * article URL from configuration, fetches it, and posts either the decoded Article or null. It
 * also starts the news-feed request through the interactor, whose failures reach requestResponse
 * in BaseViewModel. getElementToDisplay, prepareArticleImageUrl and the HTML methods then work on
 * the loaded Article or its elements in place, while the interstitial decision keeps a step
 * counter in SharedPrefManager across calls.
 */
package com.zenlano.lib.viewmodels

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.decoders.DataDecoder
import com.zenlano.lib.interactors.ContentInteractorForViewModel
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ads.GoogleAdsManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.tools.HtmlParser
import com.zenlano.lib.tools.ParserKotlinManager
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Utils
import org.json.JSONObject

internal class ArticleViewModel(val interactor : ContentInteractorForViewModel) : BaseViewModel() {
	companion object {
		private const val TAG = "ArticleViewModel"
	}

	/**
	 * Null is posted when the response has no "response" object or the request fails, so observers
	 * must treat null as a failed load.
	 */
	val articleLiveData = MutableLiveData<Article?>()

	//region GET DATA
	fun getData(article: Article) {
		// The article request is sent only when this lookup returns non-null; url_app is the
		// fallback value, and an empty string is the fallback when that is absent too.
		ConfigurationManager.getValue("url_one_article", ConfigurationManager.getValue("url_app") ?: "")?.let { urlTemplate ->
			val sectionSlug =
				if (article.channel.slug.isEmpty()) {
					"actualite"
				} else {
					article.channel.slug
				}
			val urlOneArticle = String.format(urlTemplate, sectionSlug, article.id)
			ParserKotlinManager.getJsonObjectFromServer(urlOneArticle, true, { articleContentResponse: JSONObject ->
				articleContentResponse.optJSONObject("response")?.let {
					handleData(it)
				} ?: run {
					Log.e(TAG, "No response object in article request")
					articleLiveData.postValue(null)
				}
			}, { volleyError: VolleyError ->
				Log.e(TAG, volleyError.message.toString())
				articleLiveData.postValue(null)
			})
		}
		// Runs whether or not the article request was sent; only its error responses are acted on,
		// through handleInteractorResponse.
		interactor.getData(FirebaseRC.apiConfig.newsFeedAPI()) { interactorRes ->
			handleInteractorResponse(interactorRes)
		}
	}

	//endregion

	//region HANDLE DATA RESPONSE
	private fun handleData(jsonResponse: JSONObject) {
		val dataDecoder = DataDecoder()
		articleLiveData.postValue(dataDecoder.decodeOneArticle(jsonResponse))
	}

	//endregion

	//region GET DATA ELEMENTS

	private fun getSectioning(article: Article): ArrayList<ArticleSectioning.Section> =
		ArticleSectioning().defaultSectioning(article)

	/**
	 * Flattens every section's items into one list, in section order and then item order; an empty
	 * sectioning gives an empty list.
	 */
	private fun getElements(sectionning: ArrayList<ArticleSectioning.Section>): ArrayList<ArticleSectioning.Element> {
		val elements = ArrayList<ArticleSectioning.Element>()
		for (section in sectionning.flatMap { it.items }) {
			elements.add(section)
		}
		return elements
	}

	fun getElementToDisplay(article: Article): ArrayList<ArticleSectioning.Element> = getElements(getSectioning(article))

	//endregion

	//region IMAGE IN ARTICLE FROM URL

	fun prepareArticleImageUrl(article: Article) {
		// In portrait screenHeight takes the screen width; in landscape it takes the real height.
		// For example, width 1080 in portrait gives limitedWidth 1080*280/360 = 840, a 1080x840
		// "paysage" URL and a 216x168 thumbnail. Integer division truncates, so 1080*500/768 gives
		// 703.
		val screenWidth = DeviceManager.getSCREEN_WIDTH()
		val screenHeight = if (Utils.isScreenLandscape()) DeviceManager.getSCREEN_HEIGHT() else screenWidth
		val limitedWidth = screenHeight * 280 / 360

		val widthForCarte = screenHeight
		val heightForCarte = limitedWidth
		article.imageUrlMobilePortrait = article.getLeadImageUrl("paysage", widthForCarte, heightForCarte)

		val widthForCarteThumbnail = screenHeight / 5
		val heightForCarteThumbnail = limitedWidth / 5
		article.imageUrlMobilePortraitThumbnail = article.getLeadImageUrl("paysage", widthForCarteThumbnail, heightForCarteThumbnail)

		val widthForIllustre = screenHeight
		val heightForIllustre = screenHeight * 500 / 768
		article.imageUrlTabletPortrait = article.getLeadImageUrl("paysage", widthForIllustre, heightForIllustre)

		val widthForIllustreThumbnail = widthForIllustre / 5
		val heightForIllustreThumbnail = heightForIllustre / 5
		article.imageUrlTabletPortraitThumbnail = article.getLeadImageUrl("paysage", widthForIllustreThumbnail, heightForIllustreThumbnail)

		val widthForModuleCarte = screenHeight
		// With screenHeight 1080 this is 540000/1023 = 527, so the panoramic image is 1080x527 and
		// its thumbnail 216x105.
		val heightForModuleCarte = screenHeight * 500 / 1023
		article.imageUrlTabletLandscape = article.getLeadImageUrl("panoramique", widthForModuleCarte, heightForModuleCarte)

		val widthForModuleCarteThumbnail = widthForModuleCarte / 5
		val heightForModuleCarteThumbnail = heightForModuleCarte / 5
		article.imageUrlTabletLandscapeThumbnail = article.getLeadImageUrl("panoramique", widthForModuleCarteThumbnail, heightForModuleCarteThumbnail)
	}

	//endregion

	//region ADS
	fun requestInterstitial(activity: FragmentActivity?) {
		if (decideToDisplayInterstitialOrNot() && activity != null) {
			GoogleAdsManager.showInterstitial(activity, false, null)
		}
	}

	/**
	 * When the configured step is -1, or the stored count is below it, the count is incremented
	 * and no ad is shown. Once the count reaches the step, the status rule decides and the count
	 * is saved unchanged. For example, step 3 from count 0 returns false three times, then true if
	 * displayable.
	 */
	private fun decideToDisplayInterstitialOrNot(): Boolean {
		var leftStepForAd = SharedPrefManager.lastArticleOverlay
		val adStep = getAdStepFromConfig()

		Log.d("ArticlePresenter", "loadInterstitial onFragmentShown lastArticleOverlay : $leftStepForAd" + " adStep: " + adStep)
		var res = false
		if (adStep != -1 && leftStepForAd >= adStep) {
			if (displayAdAccordingConfig()) {
				res = true
			}
		} else {
			leftStepForAd++
		}
		SharedPrefManager.setLastArticleOverlay(leftStepForAd)

		return res
	}

	private fun getAdStepFromConfig() =
		FirebaseRC.googleAdConfig.getInterstitialStep()

	private fun displayAdAccordingConfig(): Boolean {
		return DisplayForStatusManager.isDisplayable(FirebaseRC.googleAdConfig.isInterstitialDisplay())
	}
	//endregion

	//region HTML TRANSFORMATION

	fun replaceBodyAndFont(elements: ArrayList<ArticleSectioning.Element>) {
        // Only elements of type 6 are rewritten, and their value is replaced in place, so the
        // caller's list sees the change.
        for (element in elements.filter { it.type == 6 }) {
			element.value = HtmlParser.replaceBodyAndFont(element.value)
		}
	}

	fun refreshHtml(elements: ArrayList<ArticleSectioning.Element>) {
        for (element in elements.filter { it.type == 6 }) {
			element.value = HtmlParser.refreshHtml(element.value)
		}
	}

	//endregion
}

/*
 * Shared view-model base that reports request failures, counts pending requests, and prepares
 * home-page blocks and their image URLs. Subclasses post errors into requestResponse through
 * handleInteractorResponse and track in-flight work with the increment and decrement helpers,
 * which availableForRequest reads. For blocks, createNewBlockWithItem picks an appearance code
 * from section names in remote config or from convertAppearanceToBlockType. formatItemUrls then
 * fills the item's full and thumbnail image URLs for that code, and formatUrlBlocks applies the
 * same step to existing blocks.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.events.UIEvent
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.ContentInteractorResponse
import com.zenlano.lib.objects.DataViewModelResponse
import com.zenlano.lib.objects.ViewModelResponse
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.UITools
import java.util.Locale

open class BaseViewModel : ViewModel() {
	protected val _requestResponse = MutableLiveData<ViewModelResponse>()
	val requestResponse: LiveData<ViewModelResponse>
		get() = _requestResponse

	/**
	 * Starts at 0 and clearData resets it to 0, so the non-null assertion in decrementRequestCount
	 * holds for every value set in this class.
	 */
	private val _countPendingRequests = MutableLiveData<Int>().apply { value = 0 }
	val countPendingRequests: LiveData<Int>
		get() = _countPendingRequests

	/**
	 * Uses setValue, so under LiveData rules it must run on the main thread, unlike
	 * handleInteractorResponse, which posts.
	 */
	fun clearData() {
		_requestResponse.value = null
		_countPendingRequests.value = 0
	}

	protected fun incrementRequestCount() {
		_countPendingRequests.value = _countPendingRequests.value?.plus(1)
	}
	protected fun decrementRequestCount() {
		// The guard keeps the count at zero or above when a decrement has no matching increment.
		if (_countPendingRequests.value!! > 0)
			_countPendingRequests.value = _countPendingRequests.value?.minus(1)
	}

	fun availableForRequest() =
		_countPendingRequests.value != null && _countPendingRequests.value == 0

	protected fun handleInteractorResponse(interactorResponse: ContentInteractorResponse) {
		// Only the two error cases post a response; any other response type leaves requestResponse
		// unchanged.
		when (interactorResponse) {
			is ContentInteractorResponse.Error -> _requestResponse.postValue(DataViewModelResponse.Error(UIEvent(R.string.error_ws)))
			is ContentInteractorResponse.InternetError -> _requestResponse.postValue(DataViewModelResponse.Error(UIEvent(R.string.error_no_internet_connection)))
		}
	}

	/***************************************FORMAT URL IMAGES**********************************************/

	fun formatUrlBlocks(list: List<BlockALaUne?>) {
		if (list.isNotEmpty()) {
			for (une in list) {
				// Null blocks, blocks with appearance 21 and blocks without items are skipped.
				if (une != null && une.mApparence != 21 && une.mItems.size > 0) {
					for (item in une.mItems) {
						formatItemUrls(une.mApparence, item)
					}
				}
			}
		}
	}

	// Thumbnails are requested at a fifth of the full image size
	protected fun formatItemUrls(blockAppearance: Int, item: BaseObject) {
		// Sizes are in dp and converted to pixels on each call, for example 375x183 dp becomes
		// 75x36.6 dp for the thumbnail before conversion. Codes not listed, such as 24, 30, 43 and
		// 45 from convertAppearanceToBlockType, leave both URLs unchanged.
		when (blockAppearance) {
			0 -> {
				item.imageUrlCropForAlaUne = item.getLeadImageUrl("portrait", UITools.convertDpToPixel(280f).toInt(), UITools.convertDpToPixel(400f).toInt())
				val smallWidth = 280f / 5
				val smallHeight = 400f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl("portrait", UITools.convertDpToPixel(smallWidth).toInt(), UITools.convertDpToPixel(smallHeight).toInt())
			}
			1,
			6,
			40,
			41,
			44 -> {
				item.imageUrlCropForAlaUne = item.getLeadImageUrl("panoramique", UITools.convertDpToPixel(375f).toInt(), UITools.convertDpToPixel(183f).toInt())
				val smallWidth = 375f / 5
				val smallHeight = 183f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl("panoramique", UITools.convertDpToPixel(smallWidth).toInt(), UITools.convertDpToPixel(smallHeight).toInt())
			}
			4,
			26,
			42 -> {
				item.imageUrlCropForAlaUne = item.getLeadImageUrl("carre", UITools.convertDpToPixel(100f).toInt(), UITools.convertDpToPixel(100f).toInt())
				val smallImageSize = 100f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl("carre", UITools.convertDpToPixel(smallImageSize).toInt(), UITools.convertDpToPixel(smallImageSize).toInt())
			}
			8,
			25 -> {
				item.imageUrlCropForAlaUne = item.getLeadImageUrl("panoramique", UITools.convertDpToPixel(300f).toInt(), UITools.convertDpToPixel(140f).toInt())
				val smallWidth = 300f / 5
				val smallHeight = 140f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl("panoramique", UITools.convertDpToPixel(smallWidth).toInt(), UITools.convertDpToPixel(smallHeight).toInt())
			}
			5 -> {
				item.imageUrlCropForAlaUne = item.getLeadImageUrl("paysage", UITools.convertDpToPixel(375f).toInt(), UITools.convertDpToPixel(295f).toInt())
				val smallWidth = 375f / 5
				val smallHeight = 295f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl("paysage", UITools.convertDpToPixel(smallWidth).toInt(), UITools.convertDpToPixel(smallHeight).toInt())
			}
			2 -> {
				item.imageUrlCropForAlaUne = item.getLeadImageUrl("carre", UITools.convertDpToPixel(375f).toInt(), UITools.convertDpToPixel(375f).toInt())
				val smallWidth = 375f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl("carre", UITools.convertDpToPixel(smallWidth).toInt(), UITools.convertDpToPixel(smallWidth).toInt())
			}
			3 -> {
				// Opinion blocks take their square image from getOpinionImage instead of the lead
				// image.
				item.imageUrlCropForAlaUne = item.getOpinionImage("carre", UITools.convertDpToPixel(375f).toInt(), UITools.convertDpToPixel(375f).toInt())
				val smallWidth = 375f / 5
				item.imageUrlCropForAlaUneThumbnail = item.getOpinionImage("carre", UITools.convertDpToPixel(smallWidth).toInt(), UITools.convertDpToPixel(smallWidth).toInt())
			}
			else -> {
			}
		}
	}
	/**********************************************************************************************************/

	/*****************************************Create Block from Item***************************************************/
	fun createNewBlockWithItem(item: BaseObject, videoListSectionName: String?): BlockALaUne {
		// A case-insensitive match with videoListSectionName gives 8 first, then a match among the
		// slider section names gives 25, and only otherwise is the item's own appearance
		// converted. The URLs are formatted last so they use the final code.
		val blockALaUne = BlockALaUne()
		blockALaUne.addArticle(item)
		if (null != videoListSectionName && item.section.equals(videoListSectionName, ignoreCase = true)) {
			blockALaUne.mApparence = 8
		} else if (StringHelper.equalsIgnoreCase(
						FirebaseRC
								.homeConfig
								.slidersSectionName()
								.toCollection(ArrayList()),
						item.section,
				)) {
			blockALaUne.mApparence = 25
		} else {
			val typeBlock = convertAppearanceToBlockType(item.appearance, item.section)
			blockALaUne.mApparence = typeBlock
		}
		formatItemUrls(blockALaUne.mApparence, item)
		return blockALaUne
	}

	fun convertAppearanceToBlockType(appearance: String?, section: String?): Int {
		// If the item is inside a section with a specific appearance specify in Firebase Remote config
		val res: Int
		// Stream sections on phones map "standard" to 41, "condensed" to 42 and anything else to
		// 43. On tablets, and for other sections, the general table applies, where most
		// phone-specific codes collapse to 1; for example, "long" gives 5 on a phone and 1 on a
		// tablet.
		res = if (FirebaseRC.homeConfig.homeStreamSections().contains(section?.lowercase(Locale.getDefault())) && !DeviceManager.isTablet()) {
			when (appearance) {
				"standard" -> 41
				"condensed" -> 42
				else -> 43
			}
		} else {
			when (appearance) {
				"carte" -> 0
				"standard" -> if (DeviceManager.isTablet()) 1 else 44
				"condensed" -> if (DeviceManager.isTablet()) 1 else 45
				"condensed-text" -> if (DeviceManager.isTablet()) 1 else 45
				"fil-info" -> 26
				"border" -> 24
				"enKiosque" -> 30
				"standard-pic" -> if (DeviceManager.isTablet()) 1 else 2
				"long" -> if (DeviceManager.isTablet()) 1 else 5
				"opinion" -> 3
				"partenaire" -> 6
				else -> if (DeviceManager.isTablet()) 1 else 45
			}
		}
		return res
	}

	fun setSectionForBlockIfNeeded(block: BlockALaUne) {
		// Copies the first item's section onto the block; a block with no items is left as is.
		val item = block.mItems.firstOrNull()
		if (item != null){
			block.setmSection(item.section)
		}
	}
	/*************************************************************************************************************/
}

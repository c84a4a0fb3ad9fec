/*
 * Loads the home feed and, when enabled in remote config, a magazine banner in parallel. It turns
 * the flat server list into display blocks with section headers, phone separators, in-feed ads and
 * an optional top banner, then posts the result to _requestResponse. fetchData starts both
 * requests, and each handler lowers the request count once. buildViewModel first calls
 * clearFields, because finalList, previousBlock and the title counters are shared by every helper
 * during one build. The last server list is kept in backupList, so buildViewModel can rebuild
 * without fetching again.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.viewModelScope
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.events.UIEvent
import com.zenlano.lib.interactors.ContentInteractor
import com.zenlano.lib.managers.ads.InfeedManager
import com.zenlano.lib.managers.ads.InfeedManager.InfeedType
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BannerHome
import com.zenlano.lib.objects.BannerHomeMagazine
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.DataViewModelResponse
import com.zenlano.lib.objects.InteractorResponse
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.StringHelper
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ALaUneViewModel(val interactor: ContentInteractor) : BaseViewModel() {
    /**
     * Output under construction: blocks are appended in display order and the last one is marked
     * as the end of its section.
     */
    private val finalList: ArrayList<BlockALaUne> = ArrayList()
    private val titleToRemoveList: ArrayList<Int> = ArrayList()
    /**
     * Read from remote config on first use only, so later config changes do not reach this
     * instance.
     */
    private val mVideoListSectionName: String by lazy { FirebaseRC.homeConfig.homeVideoSectionName() }
    private val mSlidersSectionName: ArrayList<String> by lazy { FirebaseRC.homeConfig.slidersSectionName().toCollection(ArrayList()) }
    private var bannerHomeMagazine: BannerHomeMagazine? = null
    private var isEditionArticleTitleAddedToList: Boolean = false
    private var nbTitleInList: Int = 0
    private var originalListSize: Int = 0
    /**
     * Last list received from the server; buildViewModel uses it when called with no argument.
     */
    private var backupList: ArrayList<BaseObject> = ArrayList()

    /**
     * The last block committed by closeCurrentBlock; setLabelAndSection compares its section with
     * the current block's to detect a section change.
     */
    var previousBlock: BlockALaUne? = null
        private set

    override fun onCleared() {
        super.onCleared()
        // Interactor work is cancelled on its own, apart from viewModelScope.
        interactor.cancelRunningCoroutines()
    }

    fun fetchData() {
        viewModelScope.launch {
            // One count per request started; each handler decrements exactly once, so the count
            // returns to its start after both finish.
            incrementRequestCount()
            val requestHomeALaUne = async { interactor.getALaUneFromServer(FirebaseRC.apiConfig.urlAPIHome(), ContentInteractor.FeatureType.A_LA_UNE) }
            val requestHomeMagazine = if (FirebaseRC.homeConfig.isMagazineBannerEnabled()) {
                incrementRequestCount()
                async { interactor.getALaUneFromServer(FirebaseRC.apiConfig.urlAPIMagazineBanner(), ContentInteractor.FeatureType.HOME_MAGAZINE) }
            } else null

            // Awaited first so bannerHomeMagazine is set before the home handler builds the list
            // and reads it; both requests still run at the same time.
            requestHomeMagazine?.let { handleMagazineBannerRequestResponse(it.await()) }
            handleALaUneRequestResponse(requestHomeALaUne.await())
        }
    }

    private fun handleMagazineBannerRequestResponse(interactorResponse: InteractorResponse) {
        bannerHomeMagazine = when (interactorResponse) {
            is InteractorResponse.Success, is InteractorResponse.Cache -> {
                // Only the first result counts, and only if it is a BannerHomeMagazine; anything
                // else leaves no banner.
                interactorResponse.result?.firstOrNull() as? BannerHomeMagazine
            }
            is InteractorResponse.Error -> {
                null
            }
        }
        decrementRequestCount()
    }

    private fun handleALaUneRequestResponse(interactorResponse: InteractorResponse) {
        when (interactorResponse) {
            is InteractorResponse.Success -> if (handleALaUneData(interactorResponse.result) == null) {
                _requestResponse.value = DataViewModelResponse.Error(UIEvent(R.string.error_ws) { fetchData() })
            }
            is InteractorResponse.Cache -> {
                // Cached content is still shown, and the connection error is reported as well.
                handleALaUneData(interactorResponse.result)
                notifyErrorInternetConnection()
            }
            is InteractorResponse.Error -> notifyErrorInternetConnection()
        }
        decrementRequestCount()
    }

    private fun handleALaUneData(data: ArrayList<BaseObject>?) = data?.let {
        backupList = it
        buildViewModel()
    }

    private fun notifyErrorInternetConnection() {
        _requestResponse.value = DataViewModelResponse.Error(UIEvent(R.string.error_no_internet_connection) { fetchData() })
    }

    /**
     * The default argument allows a rebuild from the stored list; the published list is a copy
     * made by toMutableList.
     */
    fun buildViewModel(data: ArrayList<BaseObject> = backupList) {
        clearFields()
        originalListSize = data.size
        convertApiListToBlockALaUneList(data).also { blockList ->
            blockList.find { it.getmApparence() == 41 }?.apply {
                setmApparence(40)
            }
            InfeedManager(
                    listOf(
                            InfeedType.MARKETING,
                            InfeedType.GADPAVE,
                            InfeedType.AUTOPROMO,
                            InfeedType.ADS
                    )
            ).addInfeedsIntoContentList(
                    contentList = blockList,
                    isSectioned = true,
                    fromScreen = 14
            ).toMutableList().apply {
                // At most one top banner is inserted at index 0, in this priority: the time-slot
                // banner, then the promo banner, then the magazine banner if one was loaded.
                if (FirebaseRC.leSeptConfig.isEnabled() && isItLeSeptTime()) {
                    createNewBlockWithItem(BannerHome(), mVideoListSectionName).apply {
                        setmApparence(32)
                        add(0, this)
                    }
                } else if (FirebaseRC.homeBannerPromoConfig.isEnabled()) {
                    createNewBlockWithItem(BannerHome(), mVideoListSectionName).apply {
                        setmApparence(33)
                        add(0, this)
                    }
                } else {
                    bannerHomeMagazine?.also {
                        createNewBlockWithItem(it, mVideoListSectionName).apply {
                            setmApparence(31)
                            add(0, this)
                        }
                    }
                }
            }.also {
                _requestResponse.value = DataViewModelResponse.Success(it)
            }
        }
    }

    private fun isItLeSeptTime(): Boolean {
        val banner = FirebaseRC.leSeptConfig.getBanner()
        // If no current day is available, the banner is not shown.
        val currentDayOfWeek = DateAndTimeUtils.getCurrentDayOfWeek() ?: return false
        // The first slot whose start and end strings both contain today's day name wins, compared
        // in lowercase with the English locale.
        val slot = banner.timeSlots.firstOrNull({
            it.startAt.lowercase(Locale.ENGLISH).contains(currentDayOfWeek.lowercase(Locale.ENGLISH))
                    && it.endAt.lowercase(Locale.ENGLISH).contains(currentDayOfWeek.lowercase(Locale.ENGLISH))
        }) ?: return false

        return try {
            // Both bounds are today's date with the slot's hours and minutes and seconds zeroed; a
            // slot ending before it starts gives an empty range and false.
            val startTime = Calendar.getInstance(Locale.ENGLISH)
            startTime.set(Calendar.HOUR_OF_DAY, slot.getStartHoursAndMinutes()[0])
            startTime.set(Calendar.MINUTE, slot.getStartHoursAndMinutes()[1])
            startTime.set(Calendar.SECOND, 0)

            val endTime = Calendar.getInstance(Locale.ENGLISH)
            endTime.set(Calendar.HOUR_OF_DAY, slot.getEndHoursAndMinutes()[0])
            endTime.set(Calendar.MINUTE, slot.getEndHoursAndMinutes()[1])
            endTime.set(Calendar.SECOND, 0)

            var calendar = Calendar.getInstance(Locale.ENGLISH)
            (calendar?.timeInMillis ?: 0) in startTime.timeInMillis..endTime.timeInMillis
        } catch (ex: ArrayIndexOutOfBoundsException) {
            false
        }
    }

    /**
     * Consecutive items join the current block while it accepts several articles and the item
     * matches its type; otherwise the block is closed and a new one starts with that item. setmId
     * runs every iteration, so a closed block keeps the index of the item that ended it.
     */
    private fun convertApiListToBlockALaUneList(list: ArrayList<BaseObject>): List<BlockALaUne> {
        var currentBlockALaUne = BlockALaUne()
        list.forEachIndexed { i, baseObject ->
            currentBlockALaUne.setmId(i)
            setLabelAndSection(currentBlockALaUne)
            if (currentBlockALaUne.getmApparence() == -1) {
                currentBlockALaUne.setmApparence(getAppearanceForItem(baseObject))
            }
            if (isTypeMultipleArticles(currentBlockALaUne)
                    && areSameType(currentBlockALaUne, baseObject)) {

                currentBlockALaUne.addArticle(baseObject)
                formatItemUrls(currentBlockALaUne.getmApparence(), baseObject)
            } else {
                closeCurrentBlock(currentBlockALaUne)
                currentBlockALaUne = createNewBlockWithItem(baseObject, mVideoListSectionName)
            }
        }
        // The last block skips closeCurrentBlock, so it gets no separator and no item check;
        // finalList cannot be empty here since a block was just added.
        finalList.add(currentBlockALaUne)
        if (finalList.isNotEmpty()) {
            finalList.last().setLastOfSection(true)
        }

        return finalList
    }

    /**
     * Phones only: a 103 block is added before every block whose appearance is not in this list.
     */
    private fun addSeparatorIfNeeded(currentBlock: BlockALaUne) {
        if (DeviceManager.isTablet()) {
            return
        }
        when (currentBlock.getmApparence()) {
            8,
            44,
            45,
            23,
            24,
            25,
            101,
            102,
            103 -> {
            }
            else ->
                // empty block used as a separator
                finalList.add(BlockALaUne().apply {
                    setmApparence(103)
                })
        }
    }

    /**
     * The video section maps to 8 and slider sections to 25; other items go through
     * convertAppearanceToBlockType.
     */
    private fun getAppearanceForItem(item: BaseObject) = when {
        item.section.equals(mVideoListSectionName, true) -> 8
        isInSliders(item.section) -> 25
        else -> convertAppearanceToBlockType(item.appearance, item.section)
    }

    /**
     * Works from the block's first item and does nothing for an empty block. The label is filled
     * only when empty and the appearance is 0, 8 or 25.
     */
    private fun setLabelAndSection(block: BlockALaUne) {
        block.getmItems().firstOrNull()?.run {
            if (block.getmLabel().isNullOrEmpty() && (block.getmApparence() == 0
                    || block.getmApparence() == 8
                    || block.getmApparence() == 25)) {
                block.setmLabel(section)
            }

            block.setmSection(section)
            if (previousBlock?.getmSection() != block.getmSection()) {
                // we have to close the previous block
                if (finalList.isNotEmpty()) {
                    finalList.last().setLastOfSection(true)
                }

                // stream sections are skipped
                if (FirebaseRC.homeConfig.homeStreamSections().contains(block.getmSection()!!.lowercase(Locale.getDefault()))) {
                    return
                }

                block.setBeginningOfSection(true)

                // sections with a single article get two extra header blocks
                if (block.getmItems().size == 1) {
                    BlockALaUne().apply {
                        // first section of the list
                        if (previousBlock == null) {
                            setmApparence(102)
                        } else if (DeviceManager.isTablet()) {
                            if (block.getmApparence() == 8) {
                                setmApparence(101)
                                setDark(true)
                            } else {
                                setmApparence(101)
                            }
                        } else {
                            setmApparence(104)
                            if (block.getmApparence() == 8) {
                                setDark(true)
                            }
                        }
                        finalList.add(this)
                    }
                    // Section header block, made dark for video sections like the spacer above.
                    BlockALaUne().apply {
                        setmApparence(27)
                        if (block.getmApparence() == 8) {
                            setDark(true)
                        }
                        setmSection(block.getmSection())
                        finalList.add(this)
                    }
                }
            }
        }
    }

    private fun closeCurrentBlock(currentBlockALaUne: BlockALaUne) {
        // Empty blocks, or blocks whose hasToContainArticle is false, are dropped and never become
        // previousBlock.
        if (currentBlockALaUne.hasToContainArticle() && currentBlockALaUne.getmItems().isNotEmpty()) {
            addSeparatorIfNeeded(currentBlockALaUne)
            finalList.add(currentBlockALaUne)
            updatePreviousBlock(currentBlockALaUne)
        }
    }

    private fun isInCurrentSlider(block: BlockALaUne, section: String?) =
            isInSliders(section) && block.getmSection().equals(section, true)

    /**
     * A null section is never a slider; otherwise it is checked against the configured slider
     * names.
     */
    fun isInSliders(section: String?) =
            section?.let { StringHelper.equalsIgnoreCase(mSlidersSectionName, it) } ?: false

    private fun isInVideoList(block: BlockALaUne) =
            block.getmSection().equals(mVideoListSectionName, true)

    /**
     * Video and slider blocks group by section name, ignoring case; other blocks group when the
     * item's converted appearance equals the block's appearance.
     */
    fun areSameType(block: BlockALaUne, baseObject: BaseObject) =
            when {
                block.getmSection() != null && (isInVideoList(block) || isInCurrentSlider(block, baseObject.section)) ->
                    baseObject.section.equals(block.getmSection(), true)
                else ->
                    convertAppearanceToBlockType(baseObject.appearance, baseObject.section) == block.getmApparence()
            }

    /**
     * Only appearance 0, the video section or a slider section can hold several articles.
     */
    fun isTypeMultipleArticles(block: BlockALaUne) = when {
        block.getmApparence() == 0
                || block.getmSection().equals(mVideoListSectionName, true)
                || isInSliders(block.getmSection()) -> true
        else -> false
    }

    private fun clearFields() {
        finalList.clear()
        previousBlock = null
        nbTitleInList = 0
        originalListSize = 0
        titleToRemoveList.clear()
        isEditionArticleTitleAddedToList = false
    }

    fun updatePreviousBlock(item: BlockALaUne) {
        previousBlock = item
    }

    /**
     * The post-increment returns the old count, but the id uses the new one: with 20 source items
     * the first title gets id 21 and the second 22.
     */
    fun createTitleBlock(label: String) = nbTitleInList++.let {
        BlockALaUne().apply {
            setmLabel(label)
            setmApparence(21)
            setmId(originalListSize + nbTitleInList)
        }
    }

    /**
     * True only strictly between 07:00 and 19:00 today in the default time zone, so exactly
     * 07:00:00.000 returns false.
     */
    fun showHourInLessentiel(now: Date): Boolean {
        val endCal = Calendar.getInstance(Locale.FRANCE).apply {
            set(Calendar.HOUR_OF_DAY, 19)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val startCal = Calendar.getInstance(Locale.FRANCE).apply {
            set(Calendar.HOUR_OF_DAY, 7)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        return now.before(endCal.time) && now.after(startCal.time)
    }
}

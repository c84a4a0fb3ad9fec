/*
 * Turns the news-feed objects delivered by the interactor into one flat list of display blocks
 * grouped under date headers. getData requests the feed URL from remote config, and each time
 * dataAPI emits, blockList is rebuilt through handleData and createViewModelList. That method
 * walks the items in order and adds a header block whenever the date label changes, a border block
 * between items and a footer block at the end. currentBlock and lastSectionLabelAdded are shared
 * state that is reset at the start of each rebuild, so a new emission never inherits the previous
 * label.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.zenlano.lib.App
import com.zenlano.lib.R
import com.zenlano.lib.interactors.ContentInteractorForViewModel
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.Utils
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FilInfoViewModel(
    val interactor: ContentInteractorForViewModel
) : BaseViewModel() {
    private var currentBlock = BlockALaUne()
    /**
     * Recomputed on every dataAPI emission; a null or empty emission yields an empty list, never
     * null.
     */
    val blockList: LiveData<ArrayList<BlockALaUne>> =
        interactor.dataAPI.map {
            handleData(it)
        }
    /**
     * Only consecutive items are compared, so if dates alternate (today, yesterday, today) a new
     * header is added at each change.
     */
    private var lastSectionLabelAdded = ""

    /**
     * Captured once at construction, so "today" means the day this view model was created, not the
     * day of each rebuild.
     */
    private val currentCal: Calendar =
        Calendar.getInstance(Locale.FRANCE).apply {
            this[Calendar.HOUR_OF_DAY] = 0
            this[Calendar.MINUTE] = 0
        }

    /**
     * Moved back one day from construction time; unlike currentCal, its hour and minute are not
     * zeroed.
     */
    private val yesterdayCal: Calendar =
        Calendar.getInstance(Locale.FRANCE).apply {
            this.add(Calendar.DAY_OF_MONTH, -1)
        }

    fun getData() {
        interactor.getData(FirebaseRC.apiConfig.newsFeedAPI()) {
            handleInteractorResponse(it)
        }
    }

    fun handleData(data: ArrayList<BaseObject>?): ArrayList<BlockALaUne> {
        val viewModelList = arrayListOf<BlockALaUne>()
        if (data?.isNotEmpty() == true) {
            viewModelList.addAll(createViewModelList(data))
        }
        return viewModelList
    }

    private fun createViewModelList(list: ArrayList<BaseObject>): ArrayList<BlockALaUne> {
        val viewModelList = arrayListOf<BlockALaUne>()
        currentBlock = BlockALaUne()
        lastSectionLabelAdded = ""

        if (list.isNotEmpty()) {
            // Example with items dated today, today, yesterday: header, item, border, item,
            // border, header, item, then the footer, so a new day's header comes after the
            // previous item's border.
            for (i in 0 until list.size) {
                val baseObject = list[i]
                val stickyHeader = createStickyHeaderIfNeeded(baseObject)
                if (stickyHeader != null) {
                    viewModelList.add(stickyHeader)
                }

                // Item
                currentBlock = createNewBlockWithItem(baseObject, FirebaseRC.homeConfig.homeVideoSectionName())
                currentBlock.mApparence = convertAppearanceToBlockType("fil-info", currentBlock.mSection)
                viewModelList.add(currentBlock)

                // Draw line
                if (i < list.size - 1) {
                    currentBlock = BlockALaUne()
                    // The index check means no border is added after the last item, so the footer
                    // follows the last item directly.
                    currentBlock.mApparence = convertAppearanceToBlockType("border", null)
                    viewModelList.add(currentBlock)
                }
            }
        }

        // Runs before the footer is appended, so the footer block is never passed to it.
        formatUrlBlocks(viewModelList)

        // Append footer
        if (viewModelList.isNotEmpty()) {
            currentBlock = BlockALaUne().apply {
                this.mApparence = 101
            }
            viewModelList.add(currentBlock)
        }
        return viewModelList
    }

    private fun createStickyHeaderIfNeeded(currentObject: BaseObject): BlockALaUne? {
        var stickyHeader: BlockALaUne? = null

        val itemCalendar = Calendar.getInstance(Locale.FRANCE)
        // publishedAt is converted by Utils.stringToLong into the millisecond value passed to
        // Date.
        itemCalendar.time = Date(Utils.stringToLong(currentObject.publishedAt))
        itemCalendar.set(Calendar.HOUR_OF_DAY, 0)
        itemCalendar.set(Calendar.MINUTE, 0)

        val itemCalendarStr = DateAndTimeUtils.getDateForEnContinuSection(itemCalendar)
        val currentCalStr = DateAndTimeUtils.getDateForEnContinuSection(currentCal)
        val yesterdayCalStr = DateAndTimeUtils.getDateForEnContinuSection(yesterdayCal)

        // The label is the "today" or "yesterday" resource when the formatted day matches;
        // otherwise it is the formatted date with only its first character upper-cased, so "MARDI"
        // becomes "Mardi". Case conversion uses the default locale.
        val label = with(App.mInstance.applicationContext.resources) {
            when (itemCalendarStr) {
                currentCalStr -> getString(R.string.today)
                yesterdayCalStr -> getString(R.string.yesterday)
                else ->
                    DateAndTimeUtils.getDateForEnContinuSection(itemCalendar).let {
                        // First letter upper case, the rest lower case
                        it.substring(0, 1).toUpperCase() + it.substring(1).toLowerCase()
                    }
            }
        }

        // Returns null when the label matches the last header, so items on the same day share one
        // header.
        if (lastSectionLabelAdded == label) return stickyHeader
        lastSectionLabelAdded = label

        // Sticky
        stickyHeader = BlockALaUne()
        // Header blocks use type 27 and carry their label in mSection.
        stickyHeader.mApparence = 27
        stickyHeader.mSection = label
        return stickyHeader
    }
}

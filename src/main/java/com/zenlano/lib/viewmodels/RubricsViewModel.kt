/*
 * Loads a rubric feed through ContentInteractor in viewModelScope and turns each returned object
 * into a BlockALaUne. InfeedManager then inserts ad and marketing blocks, and the result is
 * published through _requestResponse. On Success only the content is set. On Cache the content is
 * set and then an internet error, so the error is the latest value. On Error only the error is
 * set. The block list is built in the fields finalList and currentBlock, which are reset at the
 * start of each build.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.viewModelScope
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.events.UIEvent
import com.zenlano.lib.interactors.ContentInteractor
import com.zenlano.lib.managers.ads.InfeedManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.DataViewModelResponse
import com.zenlano.lib.objects.InteractorResponse
import com.zenlano.lib.objects.MenuEntry
import kotlinx.coroutines.launch

class RubricsViewModel(private val interactor: ContentInteractor) : BaseViewModel() {

    /**
     * Scratch holder for the block being built; it is reset by clearFields and reassigned on each
     * loop pass.
     */
    private var currentBlock: BlockALaUne = BlockALaUne()
    /**
     * Reused across loads: it is cleared at the start of createViewModelList and returned as this
     * same instance.
     */
    private var finalList: ArrayList<BlockALaUne> = ArrayList()

    fun getRubricsFromServer(menuEntry: MenuEntry) {
        viewModelScope.launch {
            // Only the menu entry's url is passed on, tagged with the RUBRICS feature type.
            val response = interactor.getALaUneFromServer(menuEntry.url, ContentInteractor.FeatureType.RUBRICS)
            handleInteractorResponse(response)
        }
    }

    private fun handleInteractorResponse(interactorResponse: InteractorResponse) {
        when (interactorResponse) {
            is InteractorResponse.Success -> {
                displayContent(interactorResponse.result)
            }
            is InteractorResponse.Cache -> {
                displayContent(interactorResponse.result)
                displayInternetError()
            }
            is InteractorResponse.Error -> {
                displayInternetError()
            }
        }
    }

    private fun displayContent(result: ArrayList<BaseObject>?) {
        result?.let {
            // A null result skips all of this and goes to displayError; an empty list gets no
            // spacing and no closing block.
            var listWithAds: List<BlockALaUne?> = InfeedManager(listOf(InfeedManager.InfeedType.ADS, InfeedManager.InfeedType.MARKETING, InfeedManager.InfeedType.GADPAVE)).addInfeedsIntoContentList(createViewModelList(result), false, 15)
            if(listWithAds.isNotEmpty()) {
                // Null entries are dropped; on phones every block is followed by a spacing block
                listWithAds = listWithAds.flatMap {
                    val updatedList = mutableListOf<BlockALaUne?>()
                    if (it != null) {
                        updatedList.add(it)
                        if (!DeviceManager.isTablet()) {
                            val spacing = BlockALaUne()
                            spacing.mApparence = 103
                            updatedList.add(spacing)
                        }
                    }
                    updatedList
                }
                // A closing block with appearance 101 is appended only to a non-empty list; e.g.
                // two blocks on a phone become block, spacing, block, spacing, closing block, plus
                // any infeeds.
                listWithAds = listWithAds.plus(BlockALaUne().apply {
                    mApparence = 101
                })
            }
            formatUrlBlocks(listWithAds)
            _requestResponse.value = DataViewModelResponse.Success(listWithAds.filterNotNull())
        } ?: displayError()
    }

    private fun displayInternetError() {
        _requestResponse.value = DataViewModelResponse.Error(
            UIEvent(R.string.error_no_internet_connection)
        )
    }

    private fun displayError() {
        _requestResponse.value = DataViewModelResponse.Error(
            UIEvent(R.string.error_ws)
        )
    }


    private fun createViewModelList(list: ArrayList<BaseObject>): ArrayList<BlockALaUne> {
        clearFields()
        if (list.isNotEmpty()) {
            val count = list.size
            if (count > 0) {

                for (i in 0 until count) {

                    val baseObject = list[i]
                    // Each block is built from the object plus the remote-config video section
                    // name, and mId keeps its index in the server list.
                    currentBlock = createNewBlockWithItem(baseObject, FirebaseRC.homeConfig.homeVideoSectionName())
                    currentBlock.mId = i

                    // Only the first block on a phone gets appearance 41; tablets and every later
                    // position get 42.
                    if (i == 0 && !DeviceManager.isTablet()) {
                        currentBlock.mApparence = 41
                    } else {
                        currentBlock.mApparence = 42
                    }

                    finalList.add(currentBlock)
                }
            }
        }
        return finalList
    }

    private fun clearFields() {
        finalList.clear()
        currentBlock = BlockALaUne()
    }

    override fun onCleared() {
        super.onCleared()
        // Besides the base cleanup, the interactor's own running coroutines are cancelled.
        interactor.cancelRunningCoroutines()
    }
}

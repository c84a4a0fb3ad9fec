/*
 * Builds the home-magazine block list from the interactor's objects. getData requests the magazine
 * URL with the HOME_MAGAZINE feature type, and each dataAPI emission goes through handleData.
 * handleData creates one block per object, then applies a fixed sequence of passes over the list:
 * URL formatting, title removal, marking section starts, inserting sections and tagging every
 * block with its section. Null data yields an empty list.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.zenlano.lib.interactors.ContentInteractorForViewModel
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.addSections
import com.zenlano.lib.tools.markAllBlockTheirSection
import com.zenlano.lib.tools.markBlocksAsBeginingOfSection
import com.zenlano.lib.tools.removeTitles

class HomeMagazineViewModel(
    private val interactor: ContentInteractorForViewModel
) : BaseViewModel() {

    private var currentBlock = BlockALaUne()
    val blockList: LiveData<List<BlockALaUne>> =
        interactor.dataAPI.map {
            handleData(it).filterNotNull()
        }

    fun getData() {
        interactor.getData(FirebaseRC.apiConfig.urlAPIHomeMagazine(), ContentInteractorForViewModel.FeatureType.HOME_MAGAZINE) {
            handleInteractorResponse(it)
        }
    }

    fun handleData(data: List<BaseObject>?): List<BlockALaUne> {
        val viewModelList = arrayListOf<BlockALaUne>()
        if (data != null) {
            // The list is widened to nullable elements to fit the helper passes; nulls are dropped
            // after addSections and before markAllBlockTheirSection runs.
            val rawViewModelList = createViewModelList(data).toMutableList<BlockALaUne?>()
            formatUrlBlocks(rawViewModelList)
            removeTitles(rawViewModelList)
            markBlocksAsBeginingOfSection(rawViewModelList)
            viewModelList.addAll(addSections(rawViewModelList).filterNotNull())
            markAllBlockTheirSection(viewModelList)
        }
        return viewModelList
    }


    private fun createViewModelList(list: List<BaseObject>): List<BlockALaUne> {
        val viewModelList = arrayListOf<BlockALaUne>()
        currentBlock = BlockALaUne()

        if (list.isNotEmpty()) {
            for (i in 0..list.size - 1) {
                val baseObject = list[i]
                // Each object becomes one block. setSectionForBlockIfNeeded is skipped for index
                // 0, so the first block is never passed to it.
                currentBlock = createNewBlockWithItem(baseObject, FirebaseRC.homeConfig.homeVideoSectionName())
                // The appearances "standard", "condensed-text" and "condensed" all become block
                // type 46; any other appearance is converted together with the object's section.
                currentBlock.mApparence = if (baseObject.appearance !in listOf(
                        "standard",
                        "condensed-text",
                        "condensed"
                    )
                ) convertAppearanceToBlockType(baseObject.appearance, baseObject.section) else 46
                // Sticky + Item
                if (i > 0) setSectionForBlockIfNeeded(currentBlock)
                viewModelList.add(currentBlock)
            }
        }
        return viewModelList
    }
}

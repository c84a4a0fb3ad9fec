/*
 * Turns bookmarked objects into display blocks, one BlockALaUne per article, and publishes them
 * through _requestResponse.
 */
package com.zenlano.lib.viewmodels

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.DataViewModelResponse

class BookmarkViewModel : BaseViewModel() {

    fun createBookmarkList(list: List<BaseObject>) {
        val newBlocks = mutableListOf<BlockALaUne>()
        if (list.isNotEmpty()) {
            for (art in list) {
                val block = BlockALaUne()
                // Tablets and phones use different appearance codes for the article block.
                if (DeviceManager.isTablet()) block.setmApparence(1) else block.setmApparence(42)
                block.addArticle(art)
                newBlocks.add(block)
                // On phones each bookmark is followed by a separator block
                if (!DeviceManager.isTablet()) {
                    val cut = BlockALaUne()
                    cut.setmApparence(103)
                    newBlocks.add(cut)
                }
            }
            formatUrlBlocks(newBlocks)
        }
        // An empty list skips formatUrlBlocks but still publishes Success with no blocks.
        _requestResponse.value = DataViewModelResponse.Success(newBlocks)
    }
}

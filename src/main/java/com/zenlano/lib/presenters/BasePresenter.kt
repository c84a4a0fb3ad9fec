/*
 * Fills in lead image crop URLs for lists of blocks, choosing a size in dp and a ratio name from
 * each block's appearance code. For every item, a full-size URL and a one-fifth-size thumbnail URL
 * are written back onto the item itself, so callers get no return value. Subclasses run it once
 * their block list is built.
 */
package com.zenlano.lib.presenters

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.objects.BaseObject
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.tools.UITools

open class BasePresenter {

    /**
     * The list is changed in place, and an empty list returns at once; blocks whose code matches
     * no case below keep their URLs untouched.
     */
    fun formatUrlBlocks(list: List<BlockALaUne>) {
        val screenW = DeviceManager.getScreenWidth()
        if (list.isEmpty()) {
            return
        }

        var bloc: BlockALaUne?
        var item: BaseObject? = null
        for (y in list.indices) {
            bloc = list[y]
            // Appearance 21 blocks carry no images
            if (bloc == null || bloc.mApparence == 21 || bloc.mItems.size <= 0) {
                continue
            }

            for (x in bloc.mItems.indices) {
                // Null entries are skipped so a gap in a block's items does not stop the rest.
                item = bloc.mItems[x] as BaseObject?
                if (item == null) {
                    continue
                }
                when (bloc!!.mApparence) {
                    1, 6 -> setImagesUrls(item, 375f, 183f, "panoramique")
                    0 -> setImagesUrls(item, 280f, 400f, "portrait")
                    5 -> setImagesUrls(item, 375f, 295f, "paysage")
                    2 -> setImagesUrls(item, 375f, 375f, "carre")
                    4, 26, 42 -> setImagesUrls(item, 100f, 100f, "carre")
                    8, 25 -> setImagesUrls(item, 300f, 140f, "panoramique")
                    // Only code 3 uses the live screen width, and its height changes with device
                    // type and orientation.
                    3 ->
                        if (DeviceManager.isTablet()) {
                            if (DeviceManager.isLandscape()) {
                                setImagesUrls(item, screenW.toFloat(), 128.66667f, "carre")
                            } else {
                                setImagesUrls(item, screenW.toFloat(), 204f, "carre")
                            }
                        } else {
                            setImagesUrls(item, screenW.toFloat(), 375f, "carre")
                        }
                }
            }
        }
    }

    /**
     * Both dimensions are converted from dp to pixels and truncated; the thumbnail divides each by
     * five first, so 375 by 183 dp becomes 75 by 36.6 dp before conversion.
     */
    private fun setImagesUrls(item: BaseObject, width: Float, height: Float, ratio: String) {
        item.imageUrlCropForAlaUne = item.getLeadImageUrl(ratio, UITools.convertDpToPixel(width).toInt(), UITools.convertDpToPixel(height).toInt())
        item.imageUrlCropForAlaUneThumbnail = item.getLeadImageUrl(ratio, UITools.convertDpToPixel(width / 5).toInt(), UITools.convertDpToPixel(height / 5).toInt())
    }
}

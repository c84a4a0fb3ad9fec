/*
 * Warms Glide's cache for BlockALaUne lists: createListToFetchUrl turns the blocks into image
 * URLs, and testFetchImages then starts a download for each one.
 */
package com.zenlano.lib.tools

import android.content.Context
import com.bumptech.glide.Glide
import com.zenlano.lib.objects.BlockALaUne

class GlidePrefetcher {
    fun testFetchImages(context: Context?, urls: ArrayList<String>) {
        context?.let {
            for (url in urls) {
                // Each download is submitted and its future is dropped, so the loop returns at
                // once without waiting for any image.
                Glide.with(it)
                    .download(url)
                    .submit()
            }
        }
    }

    fun createListToFetchUrl(blockALaUnes: List<BlockALaUne?>): ArrayList<String> {
        val urls = ArrayList<String>()
        for (i in 0 until blockALaUnes.size) {
            var aLaUne: BlockALaUne? = blockALaUnes.get(i)
            if (aLaUne != null) {
                // For example, a block with mApparence 5 and three items adds three URLs, while
                // one with mApparence 12 adds none. Null blocks are skipped, and duplicate URLs
                // are kept.
                when (aLaUne.mApparence) {
                    // Ces apparences n'ont pas d'images à précharger
                    0, in 10..22 -> {

                    }
                    else -> {
                        var j : Int = 0
                        while (j < aLaUne.mItems.size) {
                            val object2 = aLaUne.mItems[j]
                            urls.add(object2.imageUrlCropForAlaUne)
                            j++
                        }
                    }
                }
            }
        }
        return urls;
    }
}

/*
 * Base view holder that picks one random partner in-feed image, chooses its resolution from the
 * screen size, and hands the URL to the subclass through loadImageUrl.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenlano.lib.App
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.UITools
import java.util.Random

abstract class AdViewHolder(itemView: View): RecyclerView.ViewHolder(itemView),AdInterface{


    fun getPartnerInfeedUrl(){
        val image = ArrayList(FirebaseRC.articleInfeedConfig.partnerAds())
        if(!image.isEmpty()){
            // Picks uniformly at random on each call, so rebinding can show a different partner.
            val imageUrl = image[Random().nextInt(image.size)]
            val w = UITools.getMaxScreenDim(App.mInstance.applicationContext)
            // Uses the largest screen dimension: 250 gives img_1x, 450 gives img_2x and 700 gives
            // img_3x.
            val url = if (w <= 300) imageUrl.img_1x
            else if (w <= 600) imageUrl.img_2x
            else imageUrl.img_3x
            this.loadImageUrl(url)
        }else this.loadImageUrl(null)
    }

}

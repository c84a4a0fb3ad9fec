/*
 * Binds one slot of Outbrain in-feed advertising from the shared list in OutbrainManager.
 * refreshData stores the slot index, binds any entry already loaded, and registers the holder as
 * an observer of that list. Later list notifications reach update, and handleUpdate rebinds only
 * when the notified index matches the stored slot. When loading fails, tablets show bundled
 * default content and phones collapse the row to zero height. Clicks are routed to the host
 * through ALaUneViewHolderClickInterface, except the default ad, which opens a custom tab
 * directly.
 */
package com.zenlano.lib.adapters.viewholder

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.managers.outbrain.AdvertisingRecommendation
import com.zenlano.lib.managers.outbrain.AdvertisingStatus
import com.zenlano.lib.managers.outbrain.ObservableList
import com.zenlano.lib.managers.outbrain.OutbrainManager
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.GlideHelper
import com.zenlano.lib.tools.UITools
import java.util.Observable
import java.util.Observer

/**
 * One holder tracks one ad slot. unsubscribe must be called when the holder leaves use, or the
 * shared list keeps notifying it.
 */
class AdvertisingInfeedViewHolder(itemView: View, val clickInterface: ALaUneViewHolderClickInterface) : RecyclerView.ViewHolder(itemView), Observer {

    /**
     * Stays null until refreshData runs, and handleUpdate ignores every notification while it is
     * null.
     */
    private var advertisingIndex: Int? = null
    private val advertisingImage: ImageView = itemView.findViewById(R.id.iv_advertising)
    private val advertisingDisclosureIcon: ImageView = itemView.findViewById(R.id.iv_outbrain_disclosure_icon)
    private val advertisingTitle: MaterialTextView = itemView.findViewById(R.id.tv_advertising_title)
    private val advertisingSource: MaterialTextView = itemView.findViewById(R.id.tv_advertising_source)
    private val advertisingLogo: ImageView = itemView.findViewById(R.id.iv_outbrain_logo)
    private val constraintLayout: ConstraintLayout = itemView.findViewById(R.id.cl_block_infeed_advertising)

    fun refreshData(advertisingIndex: Int) {
        this.advertisingIndex = advertisingIndex
        //fetch data from our lists
        val advertisingRecommendation = OutbrainManager.advertisingRecommendationObservableList.list.getOrNull(advertisingIndex)
        advertisingRecommendation?.let { bindView(it) }
        OutbrainManager.advertisingRecommendationObservableList.addObserver(this)
    }

    fun unsubscribe() {
        OutbrainManager.advertisingRecommendationObservableList.deleteObserver(this)
    }

    private fun bindView(advertisingRecommendation: AdvertisingRecommendation) {
        // Statuses other than LOADED_WITH_ADS and FAILED change nothing here except the logo
        // listener below.
        if (advertisingRecommendation.advertisingStatus == AdvertisingStatus.LOADED_WITH_ADS) {
            //case where a recommendation is available
            advertisingRecommendation.recommendation?.let {
                //Adapt RecyclerView height
                updateLayout(true)
                //TITLE:
                advertisingTitle.text = it.content
                //SOURCE NAME:
                advertisingSource.text = it.sourceName

                //BIND IMAGE:
                val placeholderId = if (DeviceManager.isTablet()) R.drawable.ic_placeholder_horizontal else R.drawable.ic_placeholder_square
                GlideHelper.loadImage(it.thumbnail.url, advertisingImage, placeholderId)

                //ACTIONS:
                itemView.setOnClickListener {
                    // Reads the recommendation from the captured entry when the click happens.
                    val url = Outbrain.getUrl(advertisingRecommendation.recommendation)
                    clickInterface.goToChromeCustomTab(url)
                }
                // The lambda parameter is named _ so that it still refers to the recommendation. A
                // click does nothing unless a disclosure with a click URL exists.
                advertisingDisclosureIcon.setOnClickListener { _ ->
                    if (it.disclosure != null && it.disclosure.clickUrl != null) {
                        clickInterface.goToChromeCustomTab(it.disclosure.clickUrl)
                    }
                }
                displayOutbrainImages(true, advertisingRecommendation.recommendation)
            }
        } else if (advertisingRecommendation.advertisingStatus == AdvertisingStatus.FAILED) {
            //case where fetching the data failed
            if (DeviceManager.isTablet()) {
                bindViewWithDefaultData()
                displayOutbrainImages(false)
            } else {
                //Adapt RecyclerView height
                updateLayout(false)
            }
        }

        //CLICK ACTION:
        advertisingLogo.setOnClickListener {
            clickInterface.goToChromeCustomTab(Outbrain.getOutbrainAboutURL())
        }
    }

    private fun bindViewWithDefaultData() {
        advertisingTitle.text = itemView.context.getString(R.string.default_advertising_title)
        advertisingSource.text = itemView.context.getString(R.string.default_advertising_source)
        advertisingImage.setImageResource(R.drawable.bed_boxspring)

        // Replaces any listener left from an earlier Outbrain bind, and bypasses clickInterface.
        itemView.setOnClickListener {
            val url = itemView.context.getString(R.string.default_advertising_link)
            launchUrl(url)
        }
    }

    private fun updateLayout(origin: Boolean) {
        // The cast throws unless the container's parent is the RecyclerView, so the container must
        // be the item's root view.
        val layoutParams = constraintLayout.layoutParams as RecyclerView.LayoutParams
        when {
            origin -> {
                //display standard height:
                layoutParams.height = UITools.convertDpToPixel(165f).toInt()
                constraintLayout.layoutParams = layoutParams
            }
            else -> {
                //hide the height:
                layoutParams.height = 0
                constraintLayout.layoutParams = layoutParams
            }
        }
    }

    private fun launchUrl(url: String) {
        ChromeCustomTabs.launchStandardTab(itemView.context, url)
    }

    private fun displayOutbrainImages(display: Boolean, recommendation: OBRecommendation? = null) {
        when {
            display -> {

                advertisingLogo.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
                // between ads.
                if (recommendation != null && recommendation.shouldDisplayDisclosureIcon()) {
                    GlideHelper.loadImage(recommendation.disclosure.iconUrl, advertisingDisclosureIcon)
                    advertisingDisclosureIcon.visibility = View.VISIBLE
                } else {
                    advertisingDisclosureIcon.visibility = View.INVISIBLE
                }

            }
            else -> {
                advertisingLogo.visibility = View.INVISIBLE
                advertisingDisclosureIcon.visibility = View.INVISIBLE
            }
        }
    }


    override fun update(observable: Observable?, data: Any?) {
        // Notifications from other observables, or with data that is not an
        // AdvertisingRecommendation, are ignored.
        if (observable is ObservableList<*>) {
            val advertisingRecommendation = data as? AdvertisingRecommendation
            advertisingRecommendation?.let { handleUpdate(advertisingRecommendation) }
        }
    }

    private fun handleUpdate(advertisingRecommendation: AdvertisingRecommendation) {
        val index = advertisingRecommendation.advertisingIndex
        if (advertisingIndex != null) {
            // Every holder receives every notification. For example, a holder bound to slot 2
            // ignores an update for slot 0.
            if (index == advertisingIndex) {
                bindView(advertisingRecommendation)
            }
        }
    }
}

/*
 * Builds the tablet home feed rows for BaseALaUneAdapter by mapping each numeric view type to a
 * layout and view holder. It then binds each BlockALaUne from blockList to the holder chosen by
 * its appearance value, and releases subscriptions when some holders are recycled. The casts in
 * binding and recycling hold only if a position's view type equals its block's getmApparence
 * value, so the three switches must give the same numbers to the same holder classes. The adapter
 * passes itself as the click and slider-scroll callback, and keeps ad holders in base-class lists
 * as it creates them.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.AdvertisingInfeedViewHolder
import com.zenlano.lib.adapters.viewholder.BlocAboViewHolder
import com.zenlano.lib.adapters.viewholder.DoNothingViewHolder
import com.zenlano.lib.adapters.viewholder.FilInfoArticleViewHolder
import com.zenlano.lib.adapters.viewholder.GoogleAdViewHolder
import com.zenlano.lib.adapters.viewholder.HorizontalListViewHolder
import com.zenlano.lib.adapters.viewholder.MobileAutopromoViewHolder
import com.zenlano.lib.adapters.viewholder.MobileMagazineHeaderViewHolder
import com.zenlano.lib.adapters.viewholder.MobilePartnerViewHolder
import com.zenlano.lib.adapters.viewholder.MobileSectionViewHolder
import com.zenlano.lib.adapters.viewholder.OpinionViewHolder
import com.zenlano.lib.adapters.viewholder.articlelist.ArticleInListVH
import com.zenlano.lib.adapters.viewholder.banners.HomeLeSeptBannerViewHolder
import com.zenlano.lib.adapters.viewholder.banners.HomeMagazineBannerViewHolder
import com.zenlano.lib.adapters.viewholder.banners.HomePromoBannerViewHolder
import com.zenlano.lib.adapters.viewholder.groupement.TextTitleViewHolder
import com.zenlano.lib.fragments.SliderViewHolderScrollInterface
import com.zenlano.lib.objects.BlockALaUne

class TabletALaUneAdapter : BaseALaUneAdapter() {

    /**
     * Views are inflated with attachToRoot false so RecyclerView can attach them itself. Any type
     * not listed, including 1, 2, 4, 5, 29 and 26, falls to the standard article layout with
     * ArticleInListVH.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            21 -> {
                v = inflater.inflate(R.layout.item_section_articles, parent, false)
                return MobileSectionViewHolder(v)
            }
            3 -> {
                v = inflater.inflate(R.layout.item_block_opinion_article, parent, false)
                return OpinionViewHolder(v)
            }
            6 -> {
                v = inflater.inflate(R.layout.item_block_partner_article, parent, false)
                return MobilePartnerViewHolder(v)
            }
            // 18 and 19 share one layout and holder class; they differ only in the value that
            // onBindView passes to bindView.
            18, 19 -> {
                v = inflater.inflate(R.layout.item_bloc_abo, parent, false)
                return BlocAboViewHolder(v)
            }
            // 8 and 25 use the same HorizontalListViewHolder class with different layouts, and the
            // boolean is true only for the dark carousel layout.
            8 -> {
                v = inflater.inflate(R.layout.item_block_dark_carousel, parent, false)
                return HorizontalListViewHolder(v, true)
            }
            25 -> {
                v = inflater.inflate(R.layout.item_block_slider, parent, false)
                return HorizontalListViewHolder(v, false)
            }
            // Each GoogleAdViewHolder is added to paveViewHolders once, when it is created, and
            // nothing in this class removes it when it is recycled.
            10, 11, 12 -> {
                v = inflater.inflate(R.layout.item_block_google_ad, parent, false)
                val googleAdViewHolder = GoogleAdViewHolder(v)
                paveViewHolders.add(googleAdViewHolder)
                return googleAdViewHolder
            }
            13, 14 -> {
                v = inflater.inflate(R.layout.item_block_pub_pave_article, parent, false)
                return MobileAutopromoViewHolder(v)
            }
            // The infeed holder gets the adapter as its click callback and is added to
            // advertisingViewHolders at creation.
            15 -> {
                v = inflater.inflate(R.layout.item_block_infeed_advertising, parent, false)
                val advertisingViewHolder =
                        AdvertisingInfeedViewHolder(v, this as ALaUneViewHolderClickInterface)
                advertisingViewHolders.add(advertisingViewHolder)
                return advertisingViewHolder
            }
            31 -> {
                v = inflater.inflate(R.layout.item_block_banner_magazine, parent, false)
                return HomeMagazineBannerViewHolder(v)
            }
            32 -> {
                v = inflater.inflate(R.layout.item_block_banner_le_sept, parent, false)
                return HomeLeSeptBannerViewHolder(v)
            }
            33 -> {
                v = inflater.inflate(R.layout.item_block_banner_promo, parent, false)
                return HomePromoBannerViewHolder(v)
            }
            30 -> {
                v = inflater.inflate(R.layout.item_block_magazine_header, parent, false)
                return MobileMagazineHeaderViewHolder(v)
            }
            // Type 23 and types 101 to 104 supply only an empty or spacing layout, and onBindView
            // leaves them untouched.
            23 -> {
                v = inflater.inflate(R.layout.item_empty, parent, false)
                return DoNothingViewHolder(v)
            }
            27 -> {
                v = inflater.inflate(R.layout.item_sticky_section, parent, false)
                return TextTitleViewHolder(v)
            }
            101 -> {
                v = inflater.inflate(R.layout.item_space_medium, parent, false)
                return DoNothingViewHolder(v)
            }
            102 -> {
                v = inflater.inflate(R.layout.item_space_short, parent, false)
                return DoNothingViewHolder(v)
            }
            103 -> {
                v = inflater.inflate(R.layout.item_space_separator, parent, false)
                return DoNothingViewHolder(v)
            }
            104 -> {
                v = inflater.inflate(R.layout.item_space_medium_colored, parent, false)
                return DoNothingViewHolder(v)
            }
            else -> {
                v = inflater.inflate(R.layout.item_standard_article, parent, false)
                return ArticleInListVH(v)
            }
        }
    }

    /**
     * Binding switches on the block's appearance and casts the holder to match, so a holder
     * created for a different view type would throw ClassCastException here.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder, position: Int) {
        // Every blockList element bound by this adapter must be a BlockALaUne, or this cast fails.
        val block = blockList[position] as BlockALaUne
        when (block.getmApparence()) {
            21 -> {
                val mobileSectionViewHolder = holder as MobileSectionViewHolder
                mobileSectionViewHolder.bindViews(block)
            }
            19, 18 -> {
                // appearance 18 is bound as 14, appearance 19 as 15
                val appearance: Int = if (block.getmApparence() == 18) {
                    14
                } else {
                    15
                }
                val blocAboViewHolder = holder as BlocAboViewHolder
                blocAboViewHolder.bindView(
                    this as ALaUneViewHolderClickInterface, appearance, block
                )
            }
            1, 2, 4, 5, 29 -> {
                val articleInListVH = holder as ArticleInListVH
                articleInListVH.bindViews(block, this as ALaUneViewHolderClickInterface)
            }
            3 -> {
                val opinionViewHolder = holder as OpinionViewHolder
                opinionViewHolder.bindViews(block, this as ALaUneViewHolderClickInterface)
            }
            6 -> {
                val mobilePartnerViewHolder = holder as MobilePartnerViewHolder
                mobilePartnerViewHolder.bindViews(block, this as ALaUneViewHolderClickInterface)
            }
            // The offset passed in is looked up by block id rather than by adapter position, and
            // the adapter itself is passed as the scroll callback.
            8, 25 -> {
                val horizontalListViewHolder = holder as HorizontalListViewHolder
                horizontalListViewHolder.bindViews(
                        block,
                        this as ALaUneViewHolderClickInterface,
                        this as SliderViewHolderScrollInterface,
                        slidersScrollPosition[block.getmId()]
                )
            }
            10, 11, 12 -> {
                // Only the block's ad unit id is passed, always with MODE.HOME; this local holder
                // shadows the parameter of the same name.
                val holder = holder as GoogleAdViewHolder
                val adUnitId = block.adUnitId
                holder.bindView(adUnitId, GoogleAdViewHolder.MODE.HOME)
            }
            // The autopromo holder receives no block data, and getPartnerInfeedUrl is called on it
            // every time it is bound.
            13, 14 -> {
                val autoPromoViewHolder = holder as MobileAutopromoViewHolder
                autoPromoViewHolder.getPartnerInfeedUrl()
            }
            // refreshData receives only the block's outbrainBlockNumber field.
            15 -> {
                val advertisingViewHolder = holder as AdvertisingInfeedViewHolder
                advertisingViewHolder.refreshData(block.outbrainBlockNumber)
            }
            30 -> {
                val mobileMagazineHeaderViewHolder = holder as MobileMagazineHeaderViewHolder
                mobileMagazineHeaderViewHolder.bindView(block)
            }
            31 -> {
                val mhbvh = holder as HomeMagazineBannerViewHolder
                mhbvh.bindView(block, this as ALaUneViewHolderClickInterface)
            }
            // The 32 and 33 banners bind with the click callback only and take no block data.
            32 -> {
                val lestbvh = holder as HomeLeSeptBannerViewHolder
                lestbvh.bindView(this as ALaUneViewHolderClickInterface)
            }
            27 -> {
                val textTitleViewHolder = holder as TextTitleViewHolder
                textTitleViewHolder.bindViews(block)
            }
            33 -> {
                val mhbvh = holder as HomePromoBannerViewHolder
                mhbvh.bindView(this as ALaUneViewHolderClickInterface)
            }
            23 -> {
            }
            101, 102, 103, 104 -> {
            }
            else -> {
                // Unlisted appearances are bound as standard articles, matching the fallback in
                // onCreateView.
                val articleInListVH = holder as ArticleInListVH
                articleInListVH.bindViews(block, this as ALaUneViewHolderClickInterface)
            }
        }
    }

    /**
     * Only article, opinion, partner and infeed holders are unsubscribed here. Type 21 and every
     * other unlisted type, including ad types 10 to 12, are left as they are.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val type = holder.itemViewType
        if (type == 1 || type == 2 || type == 4 || type == 5 || type == 29) {
            val articleInListVH = holder as ArticleInListVH
            articleInListVH.unsubscribe()
        } else if (type == 21) {
            //nothing
        } else if (type == 3) {
            val opinionViewHolder = holder as OpinionViewHolder
            opinionViewHolder.unsubscribe()
        } else if (type == 6) {
            val partnerViewHolder = holder as MobilePartnerViewHolder
            partnerViewHolder.unsubscribe()
        } else if (type == 15) {
            val advertisingViewHolder = holder as AdvertisingInfeedViewHolder
            advertisingViewHolder.unsubscribe()
        } else if (type == 26) {
            // Type 26 has no case in onCreateView, so it gets the fallback ArticleInListVH and is
            // unsubscribed like other articles.
            val advertisingViewHolder = holder as ArticleInListVH
            advertisingViewHolder.unsubscribe()
        }
    }
}

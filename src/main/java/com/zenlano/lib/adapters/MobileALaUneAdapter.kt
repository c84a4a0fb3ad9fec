/*
 * Turns a list of home-page blocks into RecyclerView rows, picking a layout and view holder class
 * for each integer appearance code. onCreateView inflates the layout for a view type, and
 * onBindView then fills the holder from blockList[position] by switching on that block's
 * mApparence. Each holder is cast to a concrete class in onBindView, so it must have been created
 * for the same code as the block's mApparence. Google ad and in-feed ad holders are collected in
 * the inherited lists paveViewHolders and advertisingViewHolders, and slider scroll offsets are
 * read from slidersScrollPosition by block id. onViewRecycled ends the subscriptions of
 * article-type holders when they leave the screen.
 */
package com.zenlano.lib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.adapters.viewholder.ALaUneViewHolderClickInterface
import com.zenlano.lib.adapters.viewholder.AdvertisingInfeedViewHolder
import com.zenlano.lib.adapters.viewholder.BlocAboLightViewHolder
import com.zenlano.lib.adapters.viewholder.BlocAboViewHolder
import com.zenlano.lib.adapters.viewholder.DoNothingViewHolder
import com.zenlano.lib.adapters.viewholder.FilInfoArticleViewHolder
import com.zenlano.lib.adapters.viewholder.GoogleAdViewHolder
import com.zenlano.lib.adapters.viewholder.HorizontalListViewHolder
import com.zenlano.lib.adapters.viewholder.MobileAutopromoViewHolder
import com.zenlano.lib.adapters.viewholder.MobileCondensedArticleViewHolder
import com.zenlano.lib.adapters.viewholder.MobileLongFormViewHolder
import com.zenlano.lib.adapters.viewholder.MobileMagazineHeaderViewHolder
import com.zenlano.lib.adapters.viewholder.MobilePartnerViewHolder
import com.zenlano.lib.adapters.viewholder.MobileSectionViewHolder
import com.zenlano.lib.adapters.viewholder.MobileStandardImageViewHolder
import com.zenlano.lib.adapters.viewholder.MobileTextCondensedArticleViewHolder
import com.zenlano.lib.adapters.viewholder.OpinionViewHolder
import com.zenlano.lib.adapters.viewholder.SpaceViewHolder
import com.zenlano.lib.adapters.viewholder.StandardArticleViewHolder
import com.zenlano.lib.adapters.viewholder.articlelist.ArticleInListVH
import com.zenlano.lib.adapters.viewholder.articlelist.HeadInStreamViewHolder
import com.zenlano.lib.adapters.viewholder.banners.HomeLeSeptBannerViewHolder
import com.zenlano.lib.adapters.viewholder.banners.HomeMagazineBannerViewHolder
import com.zenlano.lib.adapters.viewholder.banners.HomePromoBannerViewHolder
import com.zenlano.lib.adapters.viewholder.groupement.TextTitleViewHolder
import com.zenlano.lib.fragments.SliderViewHolderScrollInterface

/**
 * Passes itself to holders as ALaUneViewHolderClickInterface and SliderViewHolderScrollInterface
 * through casts; this class declares neither, so those casts succeed only if BaseALaUneAdapter
 * implements them, and otherwise they throw at runtime.
 */
class MobileALaUneAdapter : BaseALaUneAdapter() {

    /**
     * Every branch inflates with attachToRoot false, as RecyclerView requires, and returns from
     * inside run, so the when acts as a statement; several codes share one layout or holder class,
     * and any code not listed, such as 17, gets the condensed article holder from the else branch.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            1 -> {
                inflater.inflate(R.layout.item_block_standard_article, parent, false).run {
                    return StandardArticleViewHolder(this)
                }
            }

            2 -> {
                inflater.inflate(R.layout.item_block_standard_image_mobile, parent, false).run {
                    return MobileStandardImageViewHolder(this)
                }
            }

            3 -> {
                inflater.inflate(R.layout.item_block_opinion_article, parent, false).run {
                    return OpinionViewHolder(this)
                }
            }

            4 -> {
                inflater.inflate(R.layout.item_block_condensed_article_mobile, parent, false).run {
                    return MobileCondensedArticleViewHolder(this)
                }
            }

            5 -> {
                inflater.inflate(R.layout.item_block_long_form_article_mobile, parent, false).run {
                    return MobileLongFormViewHolder(this)
                }
            }

            6 -> {
                inflater.inflate(R.layout.item_block_partner_article, parent, false).run {
                    return MobilePartnerViewHolder(this)
                }
            }

            10, 11, 12 -> {
                inflater.inflate(R.layout.item_block_google_ad, parent, false).run {
                    val googleAdViewHolder = GoogleAdViewHolder(this)
                    // Each new Google ad holder is appended to paveViewHolders; nothing in this
                    // class removes it again, so the list grows with every created holder.
                    paveViewHolders.add(googleAdViewHolder)

                    return googleAdViewHolder
                }
            }

            13, 14 -> {
                inflater.inflate(R.layout.item_block_pub_pave_article, parent, false).run {
                    return MobileAutopromoViewHolder(this)
                }
            }

            15 -> {
                inflater.inflate(R.layout.item_block_infeed_advertising, parent, false).run {
                    // The holder also receives the adapter as its click callback; the return
                    // inside also exits onCreateView once the holder has been recorded in
                    // advertisingViewHolders.
                    AdvertisingInfeedViewHolder(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                        .also {
                            advertisingViewHolders.add(it)
                            return it
                        }
                }
            }

            // bloc abonnement
            18 -> {
                // The tablet check chooses between the full and light subscription holders over
                // the same layout; onBindView repeats the same check for code 18, and if the two
                // ever disagreed the cast there would fail.
                if (DeviceManager.isTablet()) {
                    inflater.inflate(R.layout.item_bloc_abo, parent, false).run {
                        return BlocAboViewHolder(this)
                    }
                } else {
                    inflater.inflate(R.layout.item_bloc_abo, parent, false).run {
                        return BlocAboLightViewHolder(this)
                    }
                }
            }
            // Code 19 always uses the light subscription holder, on tablets too.
            19 -> {
                inflater.inflate(R.layout.item_bloc_abo, parent, false).run {
                    return BlocAboLightViewHolder(this)
                }
            }

            21 -> {
                inflater.inflate(R.layout.item_section_articles, parent, false).run {
                    return MobileSectionViewHolder(this)
                }
            }

            25 -> {
                inflater.inflate(R.layout.item_block_slider, parent, false).run {
                    // Codes 25 and 8 share HorizontalListViewHolder: false here for the standard
                    // slider, true for the dark carousel layout.
                    return HorizontalListViewHolder(this, false)
                }
            }

            8 -> {
                inflater.inflate(R.layout.item_block_dark_carousel, parent, false).run {
                    return HorizontalListViewHolder(this, true)
                }
            }

            16, 20, 23 -> {
                // Spacer and empty rows get DoNothingViewHolder, which onBindView leaves unbound
                // (codes 16, 20, 23, 24, 101, 102, 103).
                inflater.inflate(R.layout.item_empty, parent, false).run {
                    return DoNothingViewHolder(this)
                }
            }

            102 -> {
                inflater.inflate(R.layout.item_space_short, parent, false).run {
                    return DoNothingViewHolder(this)
                }
            }

            103 -> {
                inflater.inflate(R.layout.item_space_separator, parent, false).run {
                    return DoNothingViewHolder(this)
                }
            }

            24 -> {
                inflater.inflate(R.layout.item_border_slim, parent, false).run {
                    return DoNothingViewHolder(this)
                }
            }

            26 -> {
                inflater.inflate(R.layout.item_fil_info, parent, false).run {
                    return FilInfoArticleViewHolder(this)
                }
            }

            27 -> {
                inflater.inflate(R.layout.item_sticky_section, parent, false).run {
                    return TextTitleViewHolder(this)
                }
            }

            29 -> {
                inflater.inflate(R.layout.item_block_text_condensed_article, parent, false).run {
                    return MobileTextCondensedArticleViewHolder(this)
                }
            }

            30 -> {
                inflater.inflate(R.layout.item_block_magazine_header, parent, false).run {
                    return MobileMagazineHeaderViewHolder(this)
                }
            }

            31 -> {
                inflater.inflate(R.layout.item_block_banner_magazine, parent, false).run {
                    return HomeMagazineBannerViewHolder(this)
                }
            }

            32 -> {
                inflater.inflate(R.layout.item_block_banner_le_sept, parent, false).run {
                    return HomeLeSeptBannerViewHolder(this)
                }
            }
            33 -> {
                inflater.inflate(R.layout.item_block_banner_promo, parent, false).run {
                    return HomePromoBannerViewHolder(this)
                }
            }

            101 -> {
                inflater.inflate(R.layout.item_space_medium, parent, false).run {
                    return DoNothingViewHolder(this)
                }
            }
            104 -> {
                // Unlike the other spacers, code 104 needs SpaceViewHolder because its bind call
                // takes the block's isDark flag.
                inflater.inflate(R.layout.item_space_medium_colored, parent, false).run {
                    return SpaceViewHolder(this)
                }
            }

            40 -> {
                inflater.inflate(R.layout.item_home_stream_head_article, parent, false).run {
                    // onBindView casts code 40 to ArticleInListVH, so this holder must be of that
                    // type for binding to work.
                    return HeadInStreamViewHolder(this)
                }
            }
            // Codes 41 to 46 all use ArticleInListVH and differ only in layout: 41 and 44
            // standard, 42 and 46 condensed, 43 condensed text, 45 condensed out-of-stream.
            41,
            44
            -> {
                inflater.inflate(R.layout.item_standard_article, parent, false).run {
                    return ArticleInListVH(this)
                }
            }
            42,
            46
            -> {
                inflater.inflate(R.layout.item_condensed_article, parent, false).run {
                    return ArticleInListVH(this)
                }
            }
            43 -> {
                inflater.inflate(R.layout.item_condensed_text_article, parent, false).run {
                    return ArticleInListVH(this)
                }
            }

            45 -> {
                inflater.inflate(R.layout.item_condensed_article_out_stream, parent, false).run {
                    return ArticleInListVH(this)
                }
            }

            else -> {
                // Fallback for unknown codes; it pairs with the else branches of onBindView and
                // onViewRecycled, which treat such holders as MobileCondensedArticleViewHolder.
                inflater.inflate(R.layout.item_block_condensed_article_mobile, parent, false).run {
                    return MobileCondensedArticleViewHolder(this)
                }
            }
        }
    }


    /**
     * Reads the block at position and, inside run, uses its fields (mApparence, mId, adUnitId,
     * isDark and others) directly.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder, position: Int) {
        blockList[position].run {
            // For code 26 the top margin, in pixels, is set on every bind, not only the first one,
            // because holders are reused: a holder given 30 at position 0 on a tablet and later
            // bound at position 5 is reset to 0 by the else branch.
            if (position == 0 && DeviceManager.isTablet() && mApparence == 26) {
                val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = 30
                holder.itemView.layoutParams = lp
            } else if (mApparence == 26) {
                val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                lp.topMargin = 0
                holder.itemView.layoutParams = lp
            }

            // Each case casts holder to the class onCreateView made for the same code; a mismatch
            // throws ClassCastException.
            when (mApparence) {
                2 -> {
                    (holder as MobileStandardImageViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                1 -> {
                    (holder as StandardArticleViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                3 -> {
                    (holder as OpinionViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                4 -> {
                    (holder as MobileCondensedArticleViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                5 -> {
                    (holder as MobileLongFormViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                6 -> {
                    (holder as MobilePartnerViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                // Ad rows are bound only with the block's ad unit id in HOME mode and receive no
                // click callback.
                10, 11, 12 -> {
                    (holder as GoogleAdViewHolder).bindView(this.adUnitId, GoogleAdViewHolder.MODE.HOME)
                }
                // The autopromo holder takes no block data; it only runs its own
                // getPartnerInfeedUrl.
                13, 14 -> {
                    (holder as MobileAutopromoViewHolder).getPartnerInfeedUrl()
                }
                // The in-feed ad holder is refreshed with the block's outbrainBlockNumber rather
                // than the whole block.
                15 -> {
                    (holder as AdvertisingInfeedViewHolder).refreshData(this.outbrainBlockNumber)
                }

                // Both slider codes are bound with a scroll position looked up by the block's mId
                // in slidersScrollPosition, and with the adapter as the slider callback.
                25, 8 -> {
                    (holder as HorizontalListViewHolder).bindViews(
                        block = this,
                        clickInterface = this@MobileALaUneAdapter as ALaUneViewHolderClickInterface,
                        sliderCallback = this@MobileALaUneAdapter as SliderViewHolderScrollInterface,
                        scrollPosition = slidersScrollPosition[mId],
                    )
                }

                21 -> {
                    (holder as MobileSectionViewHolder).bindViews(block = this)
                }

                // The tablet choice must match onCreateView for code 18; both holders get 14 here,
                // while code 19 passes 15.
                18 -> {
                    // bloc abonnement
                    if (DeviceManager.isTablet())
                        (holder as BlocAboViewHolder).bindView(this@MobileALaUneAdapter as ALaUneViewHolderClickInterface,14,this)
                    else
                        (holder as BlocAboLightViewHolder).bindView(this@MobileALaUneAdapter as ALaUneViewHolderClickInterface, 14, this)
                }
                19 -> {
                    (holder as BlocAboLightViewHolder).bindView(this@MobileALaUneAdapter as ALaUneViewHolderClickInterface,15,this)
                }

                // Spacer codes carry no data, so nothing is bound; 17 appears here even though
                // onCreateView gives it the condensed fallback holder.
                16, 17, 20, 23, 102,
                101,
                24,
                -> {
                    // do nothing
                }

                26 -> {
                    (holder as FilInfoArticleViewHolder).bindView(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                27 -> {
                    (holder as TextTitleViewHolder).bindViews(this)
                }

                29 -> {
                    (holder as MobileTextCondensedArticleViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }

                30 -> {
                    (holder as MobileMagazineHeaderViewHolder).bindView(this)
                }


                31 -> {
                    (holder as HomeMagazineBannerViewHolder).bindView(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }
                32 -> {
                    (holder as HomeLeSeptBannerViewHolder).bindView(this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }
                33 -> {
                    (holder as HomePromoBannerViewHolder).bindView(this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }
                // Code 40 is cast to ArticleInListVH as well, although onCreateView creates a
                // HeadInStreamViewHolder for it.
                40,
                41,
                42,
                43,
                44,
                45,
                46,
                -> {
                    (holder as ArticleInListVH).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }
                103 -> {
                }
                // The else branch assumes the fallback holder from onCreateView and binds it like
                // code 4.
                104 ->
                    (holder as SpaceViewHolder).bindView(this.isDark)
                else -> {
                    (holder as MobileCondensedArticleViewHolder).bindViews(this, this@MobileALaUneAdapter as ALaUneViewHolderClickInterface)
                }
            }
        }
    }

    /**
     * Switches on holder.itemViewType, the type the holder was created with, rather than on
     * blockList, whose entry at the old position may already have changed or gone.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            1 -> (holder as StandardArticleViewHolder).unsubscribe()
            3 -> (holder as OpinionViewHolder).unsubscribe()
            2 -> (holder as MobileStandardImageViewHolder).unsubscribe()
            4 -> (holder as MobileCondensedArticleViewHolder).unsubscribe()
            5 -> (holder as MobileLongFormViewHolder).unsubscribe()
            6 -> (holder as MobilePartnerViewHolder).unsubscribe()
            15 -> (holder as AdvertisingInfeedViewHolder).unsubscribe()
            26 -> (holder as FilInfoArticleViewHolder).unsubscribe()
            29 -> (holder as MobileTextCondensedArticleViewHolder).unsubscribe()
            40,
            41,
            42,
            43,
            44,
            45,
            46,
            -> {
                (holder as ArticleInListVH).unsubscribe()
            }
            else -> {
                // An is check rather than a cast, because this branch also receives spacers, ads
                // and other holders that have nothing to unsubscribe.
                if (holder is MobileCondensedArticleViewHolder) holder.unsubscribe()
            }
        }
    }
}

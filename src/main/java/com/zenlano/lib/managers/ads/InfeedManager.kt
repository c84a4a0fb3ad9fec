/*
 * Inserts marketing, Google ad pave, auto-promo and OutbrainManager-gated ad blocks into a list of
 * BlockALaUne content blocks. addInfeedsIntoContentList gathers the configured infeeds through
 * fetchInfeeds and addInfeedsInList. Those two methods filter the infeeds by the requested
 * InfeedType values and the user's premium status, and rewrite each type to a numeric appearance
 * string. The content is then split into sections or treated as one block list.
 * addInfeedsInSection places each infeed after the article whose rank matches its after_article.
 * insertInfeedBlockIntoSection builds each block with its surrounding 103 blocks and shares one
 * Outbrain counter across every call on the instance.
 */
package com.zenlano.lib.managers.ads

import com.zenlano.lib.DeviceManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.managers.firebase.objects.GAdPave
import com.zenlano.lib.managers.firebase.objects.InfeedObject
import com.zenlano.lib.managers.firebase.rules.DisplayForStatus
import com.zenlano.lib.managers.firebase.rules.DisplayForStatusManager
import com.zenlano.lib.managers.outbrain.OutbrainManager
import com.zenlano.lib.objects.BlockALaUne

/**
 * infeedsToAdd limits which infeed kinds addInfeedsInList may include; a kind absent from it is
 * never added, whatever the remote config says.
 */
class InfeedManager(private val infeedsToAdd: List<InfeedType>) {
    /**
     * Numbers appearance-15 blocks in insertion order starting at 0; it is never reset, so
     * numbering continues across sections and across repeated calls on the same instance.
     */
    private var mNbOfAdOutbrain = 0
    /**
     * Read once on first use, so this instance does not see a later premium change; the same holds
     * for the three lazy configs below.
     */
    private val isPremium by lazy { ProfileManager.isPremium() }
    private val mInfeedsConfig by lazy { FirebaseRC.articleInfeedConfig }
    private val mOutbrainConfig by lazy { FirebaseRC.outbrainConfig }
    private val mGAdConfig by lazy { FirebaseRC.googleAdConfig }


    enum class InfeedType {
        MARKETING, GADPAVE, AUTOPROMO, ADS
    }

    /**
     * Returns a new list and leaves contentList untouched. Infeeds are fetched once. In sectioned
     * mode each section gets only the infeeds whose section equals its 1-based position. In
     * unsectioned mode every fetched infeed goes into the whole list, whatever its section field.
     * An empty contentList gives an empty result.
     */
    fun addInfeedsIntoContentList(
        contentList: List<BlockALaUne>, isSectioned: Boolean, fromScreen: Int
    ): List<BlockALaUne> {
        val newBlockList = ArrayList<BlockALaUne>()
        val infeeds = fetchInfeeds(isSectioned, fromScreen)
        if (isSectioned) {
            var sectionIndex = 0
            val sections = getSectionsFromList(contentList)
            if (sections.isNotEmpty()) {
                for (section in sections) {
                    sectionIndex++
                    val infeedForSection = getInfeedsForSection(infeeds, sectionIndex, section.size)
                    val sectionBlocks = addInfeedsInSection(
                        infeedForSection, section
                    )
                    newBlockList.addAll(sectionBlocks)
                }
            }
        } else {
            if (contentList.isNotEmpty()) {
                val mainRubricWithAds = addInfeedsInSection(infeeds, contentList)
                newBlockList.addAll(mainRubricWithAds)
            }
        }
        return newBlockList
    }

    /**
     * Turns a config item into a display block whose appearance is parsed from its numeric type
     * string. For an InfeedObject a missing or non-numeric type gives -1. For a GAdPave it falls
     * back to 10 for pave1, 11 for pave2 and 12 otherwise, which only matters if addInfeedsInList
     * did not already rewrite the type. Any other object yields a bare BlockALaUne.
     */
    private fun createBlockFromInfeed(infeed: Any): BlockALaUne {
        val newBloc = BlockALaUne()
        when (infeed) {
            is InfeedObject -> {
                newBloc.setmApparence(infeed.type?.toIntOrNull() ?: -1)
                newBloc.pageId = infeed.page_id
                newBloc.formatId = infeed.format_id
                newBloc.outbrainId = infeed.outbrainId
            }
            is GAdPave -> {
                newBloc.setmApparence(infeed.type?.toIntOrNull() ?: if (infeed.type == "pave1") 10 else if (infeed.type == "pave2") 11 else 12)
                newBloc.adUnitId = infeed.adUnitId
                newBloc.type = infeed.type
            }
            else -> {}
        }
        return newBloc
    }

    /**
     * Consumes infeedsForSection: placed items are removed from it. Ranks count only blocks not of
     * the appearances skipped below. With blocks A, 101, B, C and an infeed at after_article 2,
     * the result is A, 101, B, the infeed with any 103 blocks, then C.
     */
    private fun addInfeedsInSection(
        infeedsForSection: MutableList<Any>,
        mainRubricById: List<BlockALaUne>
    ): List<BlockALaUne> {

        // A list whose last block has appearance 0 is returned unchanged with no infeeds placed.
        if (isCarrousselSectionWithoutArticleEdition(mainRubricById)) return mainRubricById

        val blockList = ArrayList<BlockALaUne>()
        var index = 0
        var currentRank = 1
        for (bloc in mainRubricById) {
            index++
            if (infeedsForSection.isEmpty()) {
                // Once every infeed is placed, the remaining blocks from the current one onward
                // are copied as they are; index is 1-based, hence index - 1.
                blockList.addAll(mainRubricById.subList(index - 1, mainRubricById.size))
                break
            } else {
                // Separator and ad blocks do not count as article ranks
                if (bloc.getmApparence() == 101 ||
                    bloc.getmApparence() == 102 ||
                    bloc.getmApparence() == 103 ||
                    bloc.getmApparence() == 27 ) {

                    blockList.add(bloc)
                } else {
                    // InfeedObject items are taken before GAdPave items, and each insert goes
                    // after the block currently last, so they appear in that order after the
                    // article.
                    val infeedsForCurrentRank = infeedsForSection
                        .filterIsInstance<InfeedObject>()
                        .filter { it.after_article == currentRank }
                    val gAdForCurrentRank = infeedsForSection
                        .filterIsInstance<GAdPave>()
                        .filter { it.after_article == currentRank }
                    val infeedsToAdd = ArrayList<Any>()
                    infeedsToAdd.addAll(infeedsForCurrentRank)
                    infeedsToAdd.addAll(gAdForCurrentRank)
                    blockList.add(bloc)
                    // Several infeeds sharing a rank are all placed after this same article.
                    currentRank++
                    for (infeed in infeedsToAdd) { insertInfeedBlockIntoSection(infeed, blockList) }
                    infeedsForSection.removeAll(infeedsToAdd)
                }
            }
        }
        // Infeeds whose rank was never reached are appended at the end, including those with
        // after_article 0 or below in unsectioned mode. With an empty blockList they are dropped,
        // which also keeps the last() call in insertInfeedBlockIntoSection from failing.
        if (blockList.isNotEmpty()) {
            for (infeed in infeedsForSection) { insertInfeedBlockIntoSection(infeed, blockList) }
        }
        return blockList
    }

    private fun isCarrousselSectionWithoutArticleEdition(mainRubricById: List<BlockALaUne>): Boolean {
        return mainRubricById.lastOrNull()?.getmApparence() == 0
    }

    /**
     * Precondition: mainRubricById must be non-empty, since last() throws otherwise; both callers
     * ensure this. The block currently last is marked last of section and supplies the related
     * article URL (null when empty) and the isInHomeStream flag.
     */
    private fun insertInfeedBlockIntoSection(
        infeed: Any,
        mainRubricById: MutableList<BlockALaUne>
    ) {
        val newBlocInfeed = createBlockFromInfeed(infeed)
        if (newBlocInfeed.getmApparence() == 15) {
            newBlocInfeed.outbrainBlockNumber = mNbOfAdOutbrain
            mNbOfAdOutbrain ++
        }
        newBlocInfeed.outbrainRelatedArticleUrl = mainRubricById.lastOrNull()?.getArticle(0)?.url?.takeIf { it.isNotEmpty() }
        mainRubricById.last().setLastOfSection(true)
        val isInHomeStream = mainRubricById.last().isInHomeStream

        // On phones a 103 block goes before every infeed except appearances 13 and 14; tablets get
        // no 103 blocks at all.
        if(!DeviceManager.isTablet() && (newBlocInfeed.getmApparence() != 13  && newBlocInfeed.getmApparence() != 14)){
            val cta = BlockALaUne()
            cta.setmApparence(103)
            mainRubricById.add(cta)
        }
        mainRubricById.add(newBlocInfeed)
        // On phones a trailing 103 block follows unless the block that preceded the infeed is in
        // the home stream.
        if(!DeviceManager.isTablet() && !isInHomeStream) {
            val cta = BlockALaUne()
            cta.setmApparence(103)
            mainRubricById.add(cta)
        }
    }

    /**
     * Keeps only items for this section with after_article above 0. A rank past the section size
     * is clamped to size minus 1; for example, after_article 8 in a 5-block section becomes 4. The
     * clamp is written onto the items themselves. Blocks of skipped appearances count in
     * sectionSize but not as ranks.
     */
    private fun getInfeedsForSection(
        infeeds: ArrayList<Any>,
        sectionId: Int,
        sectionSize: Int
    ): MutableList<Any> {
        val infeedsForSection = infeeds.filterIsInstance<InfeedObject>()
            .filter { it.section == sectionId && it.after_article > 0 }
        infeedsForSection.forEach {
            if (it.after_article > sectionSize) {
                it.after_article = sectionSize - 1
            }
        }
        val infeedObjects = infeedsForSection.toMutableList()

        val gAdInfeedsForSection = infeeds.filterIsInstance<GAdPave>()
            .filter { it.section == sectionId && it.after_article > 0 }
        gAdInfeedsForSection.forEach {
            if (it.after_article > sectionSize) {
                it.after_article = sectionSize - 1
            }
        }
        val gAdInfeeds = gAdInfeedsForSection.toMutableList()

        val infeedResult = ArrayList<Any>()
        infeedResult.addAll(infeedObjects)
        infeedResult.addAll(gAdInfeeds)

        return infeedResult
    }

    /**
     * Each 101 or 104 block starts a new section and belongs to it, so A, 101, B, 104, C gives
     * [A], [101, B], [104, C]. A list starting with a marker yields an empty first section, and
     * the result is never empty.
     */
    private fun getSectionsFromList(blockList: List<BlockALaUne>): List<List<BlockALaUne>> {
        val sectionList = ArrayList<List<BlockALaUne>>()
        var currentSection = ArrayList<BlockALaUne>()
        for (bloc in blockList) {
            if (bloc.getmApparence() == 101 || bloc.getmApparence() == 104) {
                sectionList.add(currentSection)
                currentSection = ArrayList()
            }
            currentSection.add(bloc)
        }
        sectionList.add(currentSection)
        return sectionList
    }

    /**
     * Sectioned mode reads the sectioned marketing, auto-promo and ads lists plus the home GAd
     * list. Unsectioned mode reads the plain marketing and ads lists plus the rubric GAd list,
     * with no auto-promo.
     */
    private fun fetchInfeeds(isSectioned: Boolean, fromScreen: Int): ArrayList<Any> {
        val mMarketingInfeedAdded: ArrayList<InfeedObject>
        val mGAdInfeedAdded: ArrayList<GAdPave>
        val mInfeedAutoPromoAdded: ArrayList<InfeedObject>
        val mInfeedAdsAdded: ArrayList<InfeedObject>


        if (isSectioned) {
            mMarketingInfeedAdded = ArrayList(mInfeedsConfig.infeedSectionedMarketing())
            mGAdInfeedAdded = ArrayList(mGAdConfig.getHomeAdList())
            mInfeedAutoPromoAdded = ArrayList(mInfeedsConfig.infeedSectionedAutoPromo())
            mInfeedAdsAdded = ArrayList(mInfeedsConfig.infeedSectionedAds())
        } else {
            mMarketingInfeedAdded = ArrayList(mInfeedsConfig.infeedMarketing())
            mInfeedAutoPromoAdded = ArrayList()
            mInfeedAdsAdded = ArrayList(mInfeedsConfig.infeedAds())
            mGAdInfeedAdded = ArrayList(mGAdConfig.getRubricAdList())
        }

        val infeeds = addInfeedsInList(mMarketingInfeedAdded, mGAdInfeedAdded, mInfeedAutoPromoAdded, mInfeedAdsAdded, fromScreen, isSectioned)
        return infeeds
    }

    /**
     * Appends kept items in the order marketing, GAd, auto-promo, ads, and rewrites each one's
     * type to the numeric string later parsed by createBlockFromInfeed.
     */
    private fun addInfeedsInList(
        infeedsMarketing: ArrayList<InfeedObject>,
        infeedsGAd: ArrayList<GAdPave>,
        infeedsAutopromo: ArrayList<InfeedObject>,
        infeedsAds: ArrayList<InfeedObject>,
        fromScreen: Int,
        isSectioned: Boolean,
    ): ArrayList<Any> {
        val infeeds = ArrayList<Any>()

        // Marketing items with an unrecognised type, or whose kind is not displayable for the
        // current status, are dropped.
        if (infeedsToAdd.contains(InfeedType.MARKETING)) {
            for (marketingInfeed in infeedsMarketing) {
                if (marketingInfeed.type == "feedback" && isInfeedDisplay(mInfeedsConfig.isInfeedMarketingFeedbackNeedToBeDisplayed())) {
                    marketingInfeed.type = "17"
                    infeeds.add(marketingInfeed)
                    continue
                }
                if (marketingInfeed.type == "newsletter" && isInfeedDisplay(mInfeedsConfig.isInfeedMarketingNewsletterNeedToBeDisplayed())) {
                    marketingInfeed.type = "16"
                    infeeds.add(marketingInfeed)
                    continue
                }
                if (marketingInfeed.type == "newstand" && isInfeedDisplay(mInfeedsConfig.isInfeedMarketingNewstandNeedToBeDisplayed())) {
                    marketingInfeed.type = "20"
                    infeeds.add(marketingInfeed)
                    continue
                }
                if (marketingInfeed.type == "subscription" && isInfeedDisplay(mInfeedsConfig.isInfeedMarketingSubscriptionNeedToBeDisplayed())) {
                    // Subscription items are kept only for fromScreen 14 or 15, each with its own
                    // type; any other screen drops them.
                    when (fromScreen) {
                        14 -> {
                            marketingInfeed.type = "18"
                            infeeds.add(marketingInfeed)
                        }
                        15 -> {
                            marketingInfeed.type = "19"
                            infeeds.add(marketingInfeed)
                        }
                    }
                }
            }
        }

        // Sectioned lists follow the home display rule and unsectioned ones the rubric rule.
        val shouldGAdPaveBeDisplayed = if (isSectioned) {
            isInfeedDisplay(mGAdConfig.isHomeAdDisplay())
        } else {
            isInfeedDisplay(mGAdConfig.isRubricAdDisplay())
        }

        if (infeedsToAdd.contains(InfeedType.GADPAVE) && shouldGAdPaveBeDisplayed) {
            for (gAdInfeed in infeedsGAd) {
                // Any type other than pave2 or pave3, including pave1 or null, becomes 10.
                gAdInfeed.type = when (gAdInfeed.type) {
                    "pave2" -> "11"
                    "pave3" -> "12"
                    else -> "10"
                }
                infeeds.add(gAdInfeed)
            }
        }

        if (infeedsToAdd.contains(InfeedType.AUTOPROMO) && DisplayForStatusManager.isDisplayable(isPremium, mInfeedsConfig.isInfeedAutoPromoNeedDisplay())) {
            for (autoPromoInfeed in infeedsAutopromo) {
                // Anything other than autopromo2, including null, becomes 13.
                autoPromoInfeed.type = when (autoPromoInfeed.type) {
                    "autopromo1" -> "13"
                    "autopromo2" -> "14"
                    else -> "13"
                }
                infeeds.add(autoPromoInfeed)
            }
        }
        populateInfeedList(infeedsAds, infeeds)
        return infeeds
    }

    /**
     * Adds every ads item with type 15, but only when ADS is requested and OutbrainManager reports
     * ready for the current premium status; these are the blocks numbered by mNbOfAdOutbrain.
     */
    private fun populateInfeedList(
        infeedsAds: ArrayList<InfeedObject>,
        infeeds: ArrayList<Any>
    ) {
        if (infeedsToAdd.contains(InfeedType.ADS) && OutbrainManager.isOutbrainReadyToDisplay(isPremium)) {
            for (adInfeed in infeedsAds) {
                adInfeed.type = "15"
                infeeds.add(adInfeed)
            }
        }
    }

    /**
     * Premium users follow the config's forPremium flag, everyone else its forNotPremium flag.
     */
    private fun isInfeedDisplay(infeedConfig: DisplayForStatus) =
        (isPremium && infeedConfig.forPremium() || !isPremium && infeedConfig.forNotPremium())
}

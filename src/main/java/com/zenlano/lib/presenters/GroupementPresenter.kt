/*
 * Runs the grouping page. getGroupment either asks the interactor for the URL or reuses the
 * groupement cached on App. The interactor is built with this presenter, and results come in
 * through the GroupementInterface methods. displayGroupment records the orientation, sends the
 * tracking tag, and passes the block list from createViewModels to the display; a null result
 * becomes an error. The list holds a header image, a title and a lead, then the article blocks
 * with image URLs filled by formatUrlBlocks.
 */
package com.zenlano.lib.presenters

import android.content.res.Configuration
import com.zenlano.lib.App
import com.zenlano.lib.DeviceManager
import com.zenlano.lib.R
import com.zenlano.lib.fragments.DisplayGroupmentInterface
import com.zenlano.lib.interactors.GroupementInteractor
import com.zenlano.lib.objects.Article
import com.zenlano.lib.objects.BlockALaUne
import com.zenlano.lib.objects.Groupement
import com.zenlano.lib.objects.RelatedLinks
import com.zenlano.lib.tags.GroupementTags

class GroupementPresenter(private var displayInterface: DisplayGroupmentInterface) : BasePresenter(), GroupementInterface {

    /**
     * Built with this presenter, which implements GroupementInterface.
     */
    private val interactor: GroupementInteractor = GroupementInteractor(this)
    private var isPortrait = false
    // Coming from push ?
    private var fromPush = false

    fun getGroupment(url: String, fromPush: Boolean) {
        // Stored before either branch so the tag sent from displayGroupment carries it, the cached
        // path included.
        this.fromPush = fromPush

        if (App.groupement == null) {
            interactor.getGroupement(url)
        } else {
            displayGroupment(App.groupement)
        }
    }

    override fun displayGroupment(result: Groupement?) {
        // Recomputed on each display because getImageUrl reads it while the header block is built
        // just below.
        isPortrait = App.mInstance.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        result?.let {
            GroupementTags.sendXitiTag(it, fromPush)
            displayInterface.displayGroupment(createViewModels(it))
        } ?: run {
            displayError()
        }
    }

    override fun displayInternetError() {
        displayInterface.displayInternetError()
    }

    override fun displayError() {
        displayInterface.displayError()
    }

    /**
     * The order of additions sets the row order, with the three header blocks always first.
     */
    fun createViewModels(groupement: Groupement): ArrayList<BlockALaUne> {
        val recyclerViewItems = ArrayList<BlockALaUne>()

        // Page header
        recyclerViewItems.add(createImageBlock(groupement))
        recyclerViewItems.add(createTitleBlock(groupement))
        recyclerViewItems.add(createLeadBlock(groupement))

        // Articles
        recyclerViewItems.addAll(createArticleBlocks(groupement.articles))

        return recyclerViewItems
    }

    private fun createImageBlock(groupement: Groupement): BlockALaUne {
        val imageBlock = BlockALaUne()
        imageBlock.mApparence = 7
        imageBlock.mLabel = getImageUrl(groupement)
        return imageBlock
    }

    private fun getImageUrl(groupement: Groupement): String {
        val ratio: String
        // The height comes from the app bar dimension in pixels, and the width is the full screen
        // width.
        val height = App.mInstance.resources.getDimensionPixelOffset(R.dimen.app_bar_height)

        // Only a tablet in landscape gets the panoramique crop; phones and portrait tablets get
        // paysage.
        if (DeviceManager.isTablet() && !isPortrait) {
            ratio = "panoramique"
        } else {
            ratio = "paysage"
        }

        return groupement.getLeadImageUrl(ratio, DeviceManager.getSCREEN_WIDTH(), height)
    }

    fun createTitleBlock(groupement: Groupement): BlockALaUne {
        val titleBlock = BlockALaUne()
        titleBlock.mApparence = 21
        titleBlock.mLabel = groupement.title
        return titleBlock
    }

    fun createLeadBlock(groupement: Groupement): BlockALaUne {
        val leadBlock = BlockALaUne()
        leadBlock.mApparence = 22
        leadBlock.mLabel = groupement.lead
        return leadBlock
    }

    /**
     * On a phone, N articles give 2N+1 blocks, with a separator first and one after each article,
     * so 2 articles make 5 blocks. A tablet gives just N blocks with code 1.
     */
    private fun createArticleBlocks(articles: ArrayList<Article>): ArrayList<BlockALaUne> {
        val recyclerViewItems = ArrayList<BlockALaUne>()
        var blocHr: BlockALaUne?

        // Phones get a separator line around each article
        if (!DeviceManager.isTablet()) {
            blocHr = BlockALaUne()
            blocHr.mApparence = 103

            recyclerViewItems.add(blocHr)
        }

        for (article in articles) {
            val bloc = BlockALaUne()
            bloc.addArticle(article)
            bloc.mApparence = if (DeviceManager.isTablet()) 1 else 42
            recyclerViewItems.add(bloc)

            if (!DeviceManager.isTablet()) {
                blocHr = BlockALaUne()
                blocHr.mApparence = 103

                recyclerViewItems.add(blocHr)
            }
        }

        // Code 1 maps to a 375 by 183 dp panoramique crop and 42 to a 100 by 100 dp carre crop;
        // the separators' code 103 matches no case.
        formatUrlBlocks(recyclerViewItems)
        return recyclerViewItems
    }

    /**
     * Walks the blocks in order and keeps the first article of each block whose id differs from
     * articleId. It stops at the end of the list or after three links, so with articles A, B, C
     * and D and articleId B, it returns A, C and D.
     */
    fun getThreeRelatedLinks(articleId: String, blocks: ArrayList<BlockALaUne>): ArrayList<RelatedLinks> {
        val relatedLinks = ArrayList<RelatedLinks>()
        var i = 0

        if (blocks.isEmpty()) {
            return relatedLinks
        }

        do {
            val objectP = blocks[i].getArticle(0)
            objectP?.let {
                // The cast throws if the first item of a block is not an Article.
                if ((it as Article).id != articleId) {
                    relatedLinks.add(createRelatedLink(it))
                }
            }

            i++
        } while (i < blocks.size && relatedLinks.size < 3)

        return relatedLinks
    }

    /**
     * A null article yields a RelatedLinks left with its default field values.
     */
    fun createRelatedLink(article: Article?): RelatedLinks {
        val relatedLink = RelatedLinks()
        article?.let {
            relatedLink.id = it.id
            relatedLink.channel = it.channel
            relatedLink.title = it.title
            relatedLink.url = it.url
            relatedLink.type = it.type
            relatedLink.images = it.images
        }

        return relatedLink
    }

}

package com.zenlano.lib.purchase

import com.zenlano.lib.App
import com.zenlano.lib.activities.ArticleActivity
import com.zenlano.lib.objects.ArticleSectioning
import com.zenlano.lib.reading.ReadingSupport
import com.zenlano.lib.reading.ReadingSupport.launch
import com.zenlano.lib.reading.ReadingSupport.lists
import com.zenlano.lib.reading.ReadingSupport.startNext
import com.zenlano.lib.reading.ReadingSupport.texts
import com.zenlano.lib.reading.ReadingSupport.viewTypes
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The paywall of a paid article for an unpaid reader, reached as the app reaches it: a push's tap
 * starts LaunchActivity (which sets billing up), the home follows its deep link to the article.
 * Server replacement: test resources api/ (articles/actualite/1005.json is a paid article).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PaywallTest {
    @get:Rule
    val served = ReadingSupport.Served()

    @Test
    fun paidArticleFromAPushIsCutWithTheSubscriptionOffersForAnUnpaidReader() {
        val home = launch("gamxpr://goto:content:id:1005")
        val article = startNext(home, ArticleActivity::class.java).get()

        val shown = texts(article)
        assertTrue(shown.any { it.contains("Deuxième paragraphe") })
        assertFalse(shown.any { it.contains("Conclusion réservée aux abonnés") })
        assertTrue(viewTypes(lists(article).first()).contains(ArticleSectioning.blockAbo))
        // the block's offers (remote config defaults), none already bought
        assertTrue(shown.containsAll(listOf("Abonnement mensuel", "Abonnement annuel", "99,99 € / an")))
    }
}

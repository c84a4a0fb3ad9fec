/*
 * Checks the remote config defaults' rule that a Teads advert shows only to users who have not
 * paid. The test sets and clears a profile directly on ProfileManager's live data, and the rule
 * reads it on each call.
 */
package com.zenlano.lib.ads

import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.App
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.Article
import com.zenlano.lib.push.printCrashes
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Ads show only to users who have not paid (the remote config defaults' display rules). */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AdsForUnpaidUsersTest {
    @Before
    fun setUp() = printCrashes()

    @After
    fun tearDown() { ProfileManager.profileLiveData.value = null; stopKoin() }

    @Test
    fun teadsAdvertShowsToUnpaidUsersOnly() {
        // An article whose body holds a Teads slot, so only the user's status decides whether it
        // displays.
        val article = Article().apply { body = "<div class=\"teads\"></div>" }
        assertTrue(FirebaseRC.teadsConfig.isTeadsAdDisplayable(article))
        // With this profile set, the same article no longer qualifies for the advert.
        ProfileManager.profileLiveData.value = ProfileEntity(0, null, "Durand", "Marie", null, null, null, null, null,
            false, false, true, null, null, null, null)
        assertFalse(FirebaseRC.teadsConfig.isTeadsAdDisplayable(article))
    }
}

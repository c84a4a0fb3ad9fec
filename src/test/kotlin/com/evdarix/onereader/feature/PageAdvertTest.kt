/*
 * These tests push an AdvertFragment onto the back stack over the reader's container and drive the
 * main looper's clock to check what it shows and when it leaves. Adverts stands in for the page-ad
 * repository: it supplies the image and records the presentation flag. openAdvert pauses the
 * choreographer before building the activity, so animations wait for idleFor calls. Each test then
 * checks that ReaderFragment is back in the container without the activity finishing.
 */
package com.evdarix.onereader.feature

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.PageAdRepository
import evdarix.milibrisreader.AdvertFragment
import evdarix.milibrisreader.IdRes
import evdarix.milibrisreader.R
import evdarix.milibrisreader.ReaderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A page advert over the reader, for a caller that hands the reader its adverts. */
@RunWith(RobolectricTestRunner::class)
class PageAdvertTest {

    /** The caller's adverts: one image, or none. */
    private class Adverts(val image: Bitmap?) : PageAdRepository {
        /**
         * Holds the last value passed to setDidPresentPageAd; the first test expects true once the
         * advert has ended.
         */
        var presented = false
        override suspend fun getPageAd() = image
        override fun setDidPresentPageAd(didPresent: Boolean) { presented = didPresent }
    }

    /**
     * Moves the main looper's clock on by millis and runs every task due in that span, including
     * paused-choreographer animation frames.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The reader on the sample issue with [adverts], the advert shown over its pages. */
    private fun openAdvert(adverts: Adverts): OneReaderActivity {
        // animations follow the looper's clock (else they end as soon as they start)
        ShadowChoreographer.setPaused(true)
        val context = RuntimeEnvironment.getApplication()
        // Three seconds sets the timing checked below: "2 secondes" after about 1.3 s of looper
        // time, and the reader back after about 3.8 s.
        val settings = ReaderSettings(advertDurationInSeconds = 3)
        val intent = OneReaderActivity.newIntent(context, settings, sampleIssue(settings), null, adverts)
        val reader = Robolectric.buildActivity(OneReaderActivity::class.java, intent).setup().get()
        // The back-stack entry is what a back press or the advert's end pops, leaving
        // ReaderFragment in the container.
        reader.supportFragmentManager.beginTransaction().add(IdRes.oneReaderContainer, AdvertFragment()).addToBackStack(null).commit()
        idleFor(100)
        return reader
    }

    private fun shown(reader: OneReaderActivity) = reader.supportFragmentManager.findFragmentById(IdRes.oneReaderContainer)

    @Test
    fun theAdvertShowsItsImageAndCountdownThenCloses() {
        val adverts = Adverts(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        val reader = openAdvert(adverts)
        val advert = shown(reader) as AdvertFragment
        // The image may be set from another thread, so up to 20 rounds of looper time plus real
        // sleep let it post; rounds stop idling once a drawable is there.
        repeat(20) { if ((advert.requireView().findViewById<ImageView>(R.id.advert_image).drawable) == null) { idleFor(50); Thread.sleep(20) } }
        assertNotNull(advert.requireView().findViewById<ImageView>(R.id.advert_image).drawable)
        idleFor(1200)
        assertEquals("Publicité : 2 secondes", advert.requireView().findViewById<TextView>(R.id.advert_progress_text).text.toString())

        // its end closes it: the reader's pages are back
        idleFor(2500)
        // 100 + 1200 + 2500 ms of looper time is past the 3 s duration.
        assertTrue(shown(reader) is ReaderFragment)
        assertTrue(adverts.presented)
        assertFalse(reader.isFinishing)
    }

    @Test
    fun backClosesTheAdvertAndNoAdvertClosesAtOnce() {
        val reader = openAdvert(Adverts(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)))
        reader.onBackPressed()
        idleFor(100)
        assertTrue(shown(reader) is ReaderFragment)
        assertFalse(reader.isFinishing)

        // With no image, the advert is already gone within openAdvert's 100 ms idle.
        assertTrue(shown(openAdvert(Adverts(null))) is ReaderFragment)
    }
}

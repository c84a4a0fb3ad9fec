/*
 * Writes a 40 by 30 PNG to a temporary file and starts ZoomableImageFullScreenActivity with the
 * file's path as the "oneReaderImageUrl" extra. It checks that the ZoomView carries the shared
 * transition name, that it ends up holding a bitmap the size of the file, and that the close
 * button finishes the activity. The bitmap is read only after idleUntil reports that the drawable
 * is set.
 */
package com.evdarix.onereader.feature.image

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.widget.AppCompatImageView
import com.evdarix.onereader.feature.zoom.view.ZoomView
import com.zenlano.lib.push.idleUntil
import evdarix.milibrisreader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The article's image opened full screen, as the article screen starts it (the image's URL as extra). */
@RunWith(RobolectricTestRunner::class)
class ZoomableImageFullScreenActivityTest {

    @Test
    fun theImageOfTheExtraShowsInTheZoomViewAndCloseFinishes() {
        val image = File.createTempFile("article-image", ".png")
        // ImageIO writes a real PNG of 40 by 30 pixels, so the size of the decoded bitmap can be
        // compared with the file's.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image)
        val intent = Intent(RuntimeEnvironment.getApplication(), ZoomableImageFullScreenActivity::class.java)
            .putExtra("oneReaderImageUrl", image.path)
        val activity = Robolectric.buildActivity(ZoomableImageFullScreenActivity::class.java, intent).setup().get()

        val zoomView = activity.findViewById<ZoomView>(R.id.imageView)
        // The transition name must match the one the article screen uses for its shared image
        // transition.
        assertEquals("oneReaderImageTransition", zoomView.transitionName)
        idleUntil { zoomView.drawable != null }
        // The cast fails if the view holds any drawable other than a BitmapDrawable.
        val bitmap = (zoomView.drawable as BitmapDrawable).bitmap
        // Width 40 and height 30 show that the image was decoded at its own size and not scaled.
        assertEquals(40, bitmap.width)
        assertEquals(30, bitmap.height)

        activity.findViewById<AppCompatImageView>(R.id.close_button).performClick()
        // A single click must put the activity into finishing; no looper idle is needed before the
        // check.
        assertTrue(activity.isFinishing)
    }
}

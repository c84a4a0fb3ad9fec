package evdarix.milibrisreader

import android.app.Activity
import com.evdarix.onereader.audio.ORAudioPlayerInteractor

/**
 * Tells the activity's audio player (an ORAudioPlayerInteractor) how high the reader's bottom
 * buttons reach, in pixels, so that it stays above them.
 */
fun Activity.setBottomInset(inset: Int) {
    (this as? ORAudioPlayerInteractor)?.setAudioPlayerBottomInset(inset)
}

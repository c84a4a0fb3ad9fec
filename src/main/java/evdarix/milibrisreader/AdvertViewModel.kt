package evdarix.milibrisreader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.lifecycle.ViewModel
import com.evdarix.onereader.data.session.ReaderSession
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The page advert's state: its image from the session's PageAdRepository, then a countdown of the
 * settings' advertDurationInSeconds (0 when unset), after which it closes.
 */
class AdvertViewModel : ViewModel() {

    val state = MutableSharedFlow<Resolver>(replay = 1, extraBufferCapacity = 1)

    /** The running countdown; progress goes from 0 to 100 over the advert's duration. */
    var advertTimer: ValueAnimator? = null

    suspend fun presentAdvert(session: ReaderSession) {
        val image = session.pageAdRepository?.getPageAd()
        if (image == null) {
            state.emit(EmptyResolver.INSTANCE)
            return
        }
        state.emit(ImageResolver(image))
        // A missing advert duration counts as 0 seconds.
        val duration = session.readerSettings.advertDurationInSeconds ?: 0
        // Animates integers 0 to 100 over the advert duration: 5 seconds gives a 5000 ms animation.
        val animator = ValueAnimator.ofInt(*(0..100).toList().toIntArray())
        animator.duration = TimeUnit.SECONDS.toMillis(duration.toLong())
        animator.addUpdateListener {
            val progress = it.animatedValue as Int
            state.tryEmit(ProgressResolver(progress, ceil(duration * (100 - progress) / 100.0).toInt()))
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                state.tryEmit(ClosedResolver)
            }
        })
        animator.start()
        advertTimer = animator
    }

    override fun onCleared() {
        advertTimer?.removeAllListeners()
        advertTimer?.cancel()
    }
}

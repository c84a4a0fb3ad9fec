package com.zenlano.lib.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valredex.xpraudio.pulsar.Pulsar
import com.valredex.xpraudio.pulsar.State
import com.zenlano.lib.databinding.ViewAudioFabBinding
import java.util.Observable
import java.util.Observer

/**
 * Floating button of the audio player (layout view_audio_fab). It is shown while Pulsar holds a
 * track, animates while the track plays, and on a tap slides down out of sight and tells its
 * display listener, which opens the full player; displayFromTheBottom brings it back.
 */
class AudioFloatingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Observer {

    private val binding: ViewAudioFabBinding = ViewAudioFabBinding.inflate(LayoutInflater.from(context), this, true)
    private var displayListener: OnDisplayListener? = null

    /** True while the button is slid down because the full player is open. */
    private var isHiddenByPlayer = false

    init {
        setOnClickListener { hideToTheBottom() }
    }

    fun setDisplayListener(listener: OnDisplayListener?) {
        displayListener = listener
    }

    /**
     * Visible only while the player holds a track and the full player is not open.
     */
    fun setVisibilityDependingOnOtherView() {
        visibility = if (Pulsar.currentAudio != null && !isHiddenByPlayer) View.VISIBLE else View.GONE
    }

    /**
     * The animation runs while the track plays and stops otherwise.
     */
    fun refreshAnimation() {
        if (Pulsar.audioStateInformations.state == State.PLAYING) {
            binding.lavAudio.playAnimation()
        } else {
            binding.lavAudio.pauseAnimation()
        }
    }

    /**
     * Brings the button back once the full player is closed.
     */
    fun displayFromTheBottom() {
        isHiddenByPlayer = false
        setVisibilityDependingOnOtherView()
        if (visibility == View.VISIBLE) {
            translationY = height.toFloat()
            animate().translationY(0f).setDuration(ANIMATION_DURATION).start()
        }
    }

    private fun hideToTheBottom() {
        isHiddenByPlayer = true
        animate().translationY(height.toFloat()).setDuration(ANIMATION_DURATION).withEndAction {
            visibility = View.GONE
            translationY = 0f
            displayListener?.audioFloatingButtonIsHidden()
        }.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Pulsar.audioStateInformations.addObserver(this)
        setVisibilityDependingOnOtherView()
        refreshAnimation()
    }

    override fun onDetachedFromWindow() {
        Pulsar.audioStateInformations.deleteObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * Player state changes may come from any thread; the view is updated on the UI thread.
     */
    override fun update(o: Observable?, arg: Any?) {
        post {
            setVisibilityDependingOnOtherView()
            refreshAnimation()
        }
    }

    private companion object {
        const val ANIMATION_DURATION = 250L
    }
}

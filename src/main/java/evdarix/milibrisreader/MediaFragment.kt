package evdarix.milibrisreader

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.evdarix.onereader.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays an audio or video file of the issue (the box's [uri]) over the reader with ExoPlayer, with
 * the player's controls; back closes it and releases the player.
 */
class MediaFragment : Fragment() {

    var uri: Uri? = null
    var isVideo = false
    private var player: SimpleExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.or_media_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.onInsetsChanged { insets -> view.updatePadding(top = insets.top, bottom = insets.bottom) }
        val playerView = view.findViewById<PlayerView>(R.id.player_view)
        if (!isVideo) {
            // Audio has no picture: its controls stay shown.
            playerView.controllerShowTimeoutMs = 0
            playerView.controllerHideOnTouch = false
        }
        player = SimpleExoPlayer.Builder(requireContext()).build().also { player ->
            playerView.player = player
            uri?.let { player.setMediaItem(MediaItem.fromUri(it)) }
            player.prepare()
            player.playWhenReady = true
        }
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }
}

/*
 * Binds an article's podcast into a list row and mirrors its playback state. bindView fills the
 * title, the cover image and the pause click. setAudioState chooses which of the play button,
 * loader animation and pause button is visible. setDurationProgress moves the seek bar and the
 * elapsed-time text. The play button, loader, time views and seek bar reach BaseAudioViewHolder
 * through overridden properties, and audioType marks the row as a podcast; super.bindView runs
 * before the podcast property is read here.
 */
package com.zenlano.lib.adapters.viewholder.article

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.valredex.xpraudio.pulsar.State
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ItemArticlePodcastBinding
import com.zenlano.lib.enums.AudioType
import com.zenlano.lib.objects.Article
import com.zenlano.lib.tools.DateAndTimeUtils
import com.zenlano.lib.tools.UITools
import com.zenlano.lib.views.RoundedImageView

class PodcastViewHolder(itemView: View) : BaseAudioViewHolder(itemView) {
    private val binding: ItemArticlePodcastBinding = ItemArticlePodcastBinding.bind(itemView)
    private val tvArticleAudioAction: TextView = binding.tvArticlePodcastTitle
    private val ivPodcast: RoundedImageView = binding.rivArticlePodcast
    private val ivPauseAction: ImageView = binding.ivArticlePodcastPauseButton
    override val ivPlayAction: ImageView = binding.ivArticlePodcastPlayButton
    override val animationLoader: LottieAnimationView = binding.lavPodcastAudioLoader
    override val tvAudioPosition: TextView = binding.tvAudioPositionTime
    override val tvAudioMaxDuration: TextView = binding.tvAudioTimeMax
    override val seekBarAudio: AppCompatSeekBar = binding.sbArticlePodcast
    override val audioType: AudioType = AudioType.PODCAST

    override fun bindView(article: Article?, podcastId: String) {
        super.bindView(article, podcastId)
        podcast?.let { tvArticleAudioAction.text = it.title }
        // Only the first podcast's image is used; with no podcasts the model is null and Glide
        // keeps showing the placeholder.
        Glide.with(itemView.context)
            .load(article?.podcasts?.getOrNull(0)?.getMainImageUrl())
            .placeholder(R.drawable.img_default_podcast)
            .into(ivPodcast)
        // A TextView only runs marquee scrolling while selected, so this matters if the title's
        // layout ellipsizes as a marquee.
        tvArticleAudioAction.isSelected = true
        // The pause button reuses the same audio action listener, passing the article and the
        // podcast read after super.bindView.
        ivPauseAction.setOnClickListener { audioActionOnClickListener(article, podcast) }
        UITools.setNewLayoutParamsMargins(itemView, "recycler")
    }

    override fun setAudioState(audioState: State) {
        // Exactly one control is visible per state: PLAYING shows pause, BUFFERING shows the
        // loader, and every other State value falls back to play.
        when (audioState) {
            State.PLAYING -> {
                ivPlayAction.visibility = View.INVISIBLE
                animationLoader.visibility = View.INVISIBLE
                ivPauseAction.visibility = View.VISIBLE
            }

            State.BUFFERING -> {
                ivPlayAction.visibility = View.INVISIBLE
                animationLoader.visibility = View.VISIBLE
                ivPauseAction.visibility = View.INVISIBLE
            }

            else -> {
                ivPlayAction.visibility = View.VISIBLE
                animationLoader.visibility = View.INVISIBLE
                ivPauseAction.visibility = View.INVISIBLE
            }

        }
    }

    override fun setDurationProgress(currentTimePosition: Int?, durationMaxInSeconds: Int?) {
        if (currentTimePosition != null) {
            // -1 stands for an unknown duration, in which case the progress is left untouched
            val durationMaxInMillis = durationMaxInSeconds?.let { it * 1000 } ?: run {
                -1
            }
            if (durationMaxInMillis != -1) {
                // The max duration arrives in seconds and is scaled to match currentTimePosition,
                // so 120 s becomes 120000 before both reach millisecondsToPercent; a null percent
                // leaves the bar where it was.
                val percent = DateAndTimeUtils.millisecondsToPercent(
                    currentTimePosition,
                    durationMaxInMillis
                )
                percent?.let { seekBarAudio.progress = it }
            }
            DateAndTimeUtils.getFormattedMinutes(currentTimePosition, "").let {
                // An empty formatted string keeps the previously shown time instead of blanking
                // the label.
                if (it.isNotEmpty()) tvAudioPosition.text = it
            }
        } else {
            // With no position the row resets to its initial look: an empty bar and the initial
            // duration string.
            seekBarAudio.progress = 0
            tvAudioPosition.text = itemView.context?.getString(R.string.audio_initial_duration)
        }
    }
}

/*
 * Wraps a SimpleExoPlayer built from default components and a shared bandwidth meter, and records
 * the media source most recently passed to prepare. The recorded source is kept until stop is
 * called with reset set or the player is released.
 */
package com.valredex.xpraudio.pulsar.player

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.Util

/**
 * Util.getCurrentOrMainLooper binds the player to the calling thread's looper, or to the main
 * looper when that thread has none.
 */
class CustomExoPlayer(context: Context): SimpleExoPlayer(context,
        DefaultRenderersFactory(context),
        DefaultTrackSelector(context),
        DefaultMediaSourceFactory(context),
        DefaultLoadControl(),
        DefaultBandwidthMeter.getSingletonInstance(context),
        AnalyticsCollector(Clock.DEFAULT),
        false,
        Clock.DEFAULT,
        Util.getCurrentOrMainLooper()) {

    /**
     * Null before the first prepare and after a resetting stop or a release; prepare overwrites it
     * without looking at the old value.
     */
    var myMediaSource: MediaSource? = null

    override fun prepare(mediaSource: MediaSource, resetPosition: Boolean, resetState: Boolean) {
        myMediaSource = mediaSource
        super.prepare(mediaSource, resetPosition, resetState)
    }

    /**
     * The superclass stops first; after stop(false) the field still holds the last prepared
     * source.
     */
    override fun stop(reset:Boolean) {
        super.stop(reset)
        if (reset) {
            myMediaSource = null
        }
    }

    override fun release() {
        super.release()
        if (myMediaSource != null) {
            myMediaSource = null
        }
    }
}

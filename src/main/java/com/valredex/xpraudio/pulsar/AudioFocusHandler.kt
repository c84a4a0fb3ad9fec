/*
 * Tracks whether the app holds permanent audio focus, and requests or gives it up through
 * AudioManager. Below API 26 it uses the older listener-based calls; from API 26 it uses one
 * AudioFocusRequest, built once in init and reused by both methods. Abandoning must pass that same
 * request object. The hasAudioFocus flag makes a repeated request, or an abandon without focus,
 * return true without calling the system.
 */
package com.valredex.xpraudio.pulsar

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

class AudioFocusHandler(private val audioManager: AudioManager, private val audioFocusListener: AudioManager.OnAudioFocusChangeListener) {

    // Audio Focus
    private var hasAudioFocus = false
    private var audioFocusRequest: AudioFocusRequest? = null // needed for SDK >= 26

    // --- Methods ---
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            // AUDIOFOCUS_GAIN asks for focus with no set end. setWillPauseWhenDucked(true) stops
            // the system from lowering the volume by itself, so a duck request reaches the
            // listener instead.
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .build()
        }
    }

    fun requestPermanentAudioFocus(): Boolean {
        if (!hasAudioFocus) {
            var result = false
            // On API 26 and up, a null audioFocusRequest leaves result false, so the method
            // reports failure.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN)
            } else if (audioFocusRequest != null) {
                result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusRequest!!)
            }
            // The flag only becomes true on a granted result, so a denied or delayed request makes
            // the next call ask again.
            if (result) {
                hasAudioFocus = true
            }
            return result
        } else {
            return true
        }
    }

    fun abandonAudioFocus(): Boolean {
        if (hasAudioFocus) {
            var result = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(audioFocusListener)
            } else if (audioFocusRequest != null) {
                result = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
            }
            // If abandoning fails, the flag stays true, so a later call tries again instead of
            // returning early.
            if (result) {
                hasAudioFocus = false
            }
            return result
        } else {
            return true
        }
    }
}

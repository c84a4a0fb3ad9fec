/*
 * Shows the audio settings screen, whose one wired action is a "clear all audio" entry. onCreate
 * inflates the binding and sets it as content before initListeners runs, then sets the toolbar
 * title. Tapping the entry opens a dialog through displayDialog, passing a callback that calls
 * Pulsar.clearDataBase().
 */
package com.zenlano.lib.activities

import android.os.Bundle
import com.valredex.xpraudio.pulsar.Pulsar
import com.zenlano.lib.R
import com.zenlano.lib.databinding.ActivityAudioSettingsBinding
import com.zenlano.lib.tools.displayDialog

class AudioSettingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initListeners reads it; any access before that throws.
     */
    private lateinit var binding: ActivityAudioSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListeners()
        setToolBar(R.string.settings_audio_section)
    }

    private fun initListeners() {
        binding.tvClearAllAudio.setOnClickListener {
            displayDialog(
                this,
                R.string.clear_all_audio,
                R.string.message_clear_all_audio,
                R.string.ok,
                { Pulsar.clearDataBase() },
                null,
                null,
                true
            )
        }
    }
}

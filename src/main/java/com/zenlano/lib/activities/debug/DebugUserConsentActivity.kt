/*
 * Shows a debug screen with a snapshot of consent and tracking-SDK state. Each row is filled once,
 * from onCreate, with the "true"/"false" string of a boolean read from DidomiManager, Batch or
 * AdjustManager, so the values are those at the time the activity is created.
 */
package com.zenlano.lib.activities.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.batch.android.Batch
import com.zenlano.lib.databinding.ActivityDebugUserConsentBinding
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.DidomiManager

class DebugUserConsentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDebugUserConsentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before initValues runs, because every init method writes
        // into its views and reading the lateinit field earlier would throw.
        binding = ActivityDebugUserConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initValues()
    }

    private fun initValues() {
        initDidomiValue()
        initBatchValues()
        initAdjustValues()
        // The AT Internet row and the Batch consent row both query the same "requiredPurpose"
        // purpose, so they always show the same value.
        initATInternetValues()
        initGoogleValues()
        initFirebaseValues()
        initSelligentValues()
        initOutbrainValues()
        initTeadsValues()
    }

    private fun initDidomiValue() {
        binding.debugUserConsentDidomiValue.text =
            DidomiManager.isInitialized.toString()
    }

    private fun initFirebaseValues() {
        // Firebase, Selligent, Google, Outbrain and Teads are each checked as a vendor by passing
        // that vendor's id string to DidomiManager.
        binding.debugUserConsentFirebaseValue.text =
            DidomiManager.isVendorAcceptedByUser("c:firebase-Rqq89Awz").toString()
    }

    private fun initSelligentValues() {
        binding.debugUserConsentSelligentValue.text =
            DidomiManager.isVendorAcceptedByUser("c:selligent-gYn6Rbkz").toString()
    }

    private fun initATInternetValues() {
        binding.debugUserConsentAtinternetValue.text =
            DidomiManager.isPurposeAcceptedByUser("requiredPurpose").toString()
    }

    private fun initBatchValues() {
        binding.debugUserConsentBatchValue.text =
            DidomiManager.isPurposeAcceptedByUser("requiredPurpose").toString()

        binding.debugUserConsentBatchOptinValue.text =
            (!Batch.isOptedOut(this)).toString()

        binding.debugUserConsentBatchDonotdisturbValue.text =
            Batch.Messaging.isDoNotDisturbEnabled().toString()
    }

    private fun initAdjustValues() {
        // Shows three separate Adjust values: whether it is allowed, enabled and online.
        binding.debugUserConsentAdjustValue.text =
            AdjustManager.isAllowed().toString()
        binding.debugUserConsentAdjustIsenableValue.text =
            AdjustManager.isEnable.toString()
        binding.debugUserConsentAdjustIsonlineValue.text =
            AdjustManager.isOnline.toString()
    }

    private fun initGoogleValues() {
        binding.debugUserConsentGoogleValue.text =
            DidomiManager.isVendorAcceptedByUser("google").toString()
    }

    private fun initOutbrainValues() {
        binding.debugUserConsentOutbrainValue.text =
            DidomiManager.isVendorAcceptedByUser("164").toString()
    }

    private fun initTeadsValues() {
        binding.debugUserConsentTeadsValue.text =
            DidomiManager.isVendorAcceptedByUser("132").toString()
    }

}

/*
 * Debug screen that fills a layout of text rows with "true"/"false" readings of the current
 * consent and SDK state, taken once when the activity is created. Most rows ask DidomiManager
 * whether a vendor or purpose string is accepted; the rest read AdjustManager flags and the Batch
 * opt-out setting.
 */
package com.zenlano.lib.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.batch.android.Batch
import com.zenlano.lib.R
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.DidomiManager

class DebugUserConsentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_user_consent)
        initValues()
    }

    /**
     * The calls only set text on separate views and do not depend on one another, so their order
     * does not matter; the screen is not refreshed if consent changes while it stays open.
     */
    private fun initValues() {
        initDidomiValue()
        initBatchValues()
        initAdjustValues()
        initATInternetValues()
        initGoogleValues()
        initFirebaseValues()
        initSelligentValues()
        initOutbrainValues()
        initTeadsValues()
    }

    private fun initDidomiValue() {
        // Shows whether DidomiManager is initialized, which helps judge whether the
        // accepted/refused rows below reflect real answers.
        findViewById<TextView>(R.id.debug_user_consent_didomi_value).text = DidomiManager.isInitialized.toString()
    }

    private fun initFirebaseValues() {
        findViewById<TextView>(R.id.debug_user_consent_firebase_value).text =
            DidomiManager.isVendorAcceptedByUser("firebase").toString()
    }

    private fun initSelligentValues() {
        findViewById<TextView>(R.id.debug_user_consent_selligent_value).text =
            DidomiManager.isVendorAcceptedByUser("selligent").toString()
    }

    private fun initATInternetValues() {
        // Reads the same "requiredPurpose" key as the first Batch row, so both rows always show
        // the same value.
        findViewById<TextView>(R.id.debug_user_consent_atinternet_value).text =
            DidomiManager.isPurposeAcceptedByUser("requiredPurpose").toString()
    }

    private fun initBatchValues() {
        findViewById<TextView>(R.id.debug_user_consent_batch_value).text =
            DidomiManager.isPurposeAcceptedByUser("requiredPurpose").toString()

        // Batch exposes an opt-out flag, so it is negated to display opt-in: opted out gives
        // "false".
        findViewById<TextView>(R.id.debug_user_consent_batch_optin_value).text =
            (
                !Batch.isOptedOut(
                    this
                )
                ).toString()
    }

    private fun initAdjustValues() {
        // Three separate AdjustManager readings: whether consent allows it, whether it is enabled
        // and whether it is online.
        findViewById<TextView>(R.id.debug_user_consent_adjust_value).text =
            AdjustManager.isAllowed().toString()

        findViewById<TextView>(R.id.debug_user_consent_adjust_isenable_value).text =
            AdjustManager.isEnable.toString()

        findViewById<TextView>(R.id.debug_user_consent_adjust_isonline_value).text =
            AdjustManager.isOnline.toString()
    }

    private fun initGoogleValues() {
        // Vendor rows all use isVendorAcceptedByUser with a lowercase vendor key, unlike the
        // purpose-based rows above.
        findViewById<TextView>(R.id.debug_user_consent_google_value).text =
            DidomiManager.isVendorAcceptedByUser("google").toString()
    }

    private fun initOutbrainValues() {
        findViewById<TextView>(R.id.debug_user_consent_outbrain_value).text =
            DidomiManager.isVendorAcceptedByUser("outbrain").toString()
    }

    private fun initTeadsValues() {
        findViewById<TextView>(R.id.debug_user_consent_teads_value).text =
            DidomiManager.isVendorAcceptedByUser("teads").toString()
    }
}

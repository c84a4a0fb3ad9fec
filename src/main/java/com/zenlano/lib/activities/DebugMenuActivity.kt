/*
 * Offers developer switches that fake premium status, a signed-in profile, mocked purchases and
 * custom offer wording. initView sets the switches from the current manager state before onCreate
 * attaches listeners, so setting them does not trigger any writes. Afterwards a single listener
 * sends each switch change straight to the matching manager or shared preference. The custom offer
 * fields are read only in onDestroy, where they are saved to PurchaseOffersManager before the
 * purchase offers are initialised again.
 */
package com.zenlano.lib.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.constraintlayout.widget.ConstraintLayout

import com.torlalia.io.libs.billy.LocalPurchase
import com.torlalia.io.libs.billy.objects.BillySkuWording
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.valredex.R
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.purchase.PurchaseManager
import com.zenlano.lib.managers.purchase.PurchaseOffersManager
import com.zenlano.lib.tools.SharedPrefManager

class DebugMenuActivity : BaseActivity() {

    companion object {
        /**
         * This one shared ProfileEntity is posted to profileLiveData when the connected switch is
         * turned on.
         */
        val FAKE_PROFILE: ProfileEntity = ProfileEntity(0, null, "profile", "debug", null, null, null, null, null, false, false, false, null, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_debug_menu)
        initView()
        findViewById<SwitchMaterial>(R.id.sw_debug_premium).setOnCheckedChangeListener(onCheckListener)
        findViewById<SwitchMaterial>(R.id.sw_debug_connected).setOnCheckedChangeListener(onCheckListener)
        findViewById<SwitchMaterial>(R.id.sw_debug_usemock).setOnCheckedChangeListener(onCheckListener)
        findViewById<SwitchMaterial>(R.id.sw_debug_custom_offer_params).setOnCheckedChangeListener(onCheckListener)
        findViewById<Button>(R.id.bt_debug_user_consent).setOnClickListener {
            startActivity(Intent(this@DebugMenuActivity, DebugUserConsentActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fields are saved before initPurchaseOffers runs, so the edited wording is already in
        // PurchaseOffersManager when offers are rebuilt. When the switch is off, nothing is saved.
        if (PurchaseOffersManager.useCustomSkuWording) saveCustomOfferParams()
        PurchaseOffersManager.initPurchaseOffers(this)
    }

    private fun initView() {
        if (ProfileManager.isPremium()) {
            findViewById<SwitchMaterial>(R.id.sw_debug_premium).isChecked = true
        }

        if (ProfileManager.isConnected()) {
            findViewById<SwitchMaterial>(R.id.sw_debug_connected).isChecked = true
        }

        if (PurchaseManager.useMock) {
            findViewById<SwitchMaterial>(R.id.sw_debug_usemock).isChecked = true
        }

        // Setting isChecked here fires no listener because none is attached yet, so the fields are
        // filled and the panel shown by calling setCustomOfferParams directly.
        if (PurchaseOffersManager.useCustomSkuWording) {
            findViewById<SwitchMaterial>(R.id.sw_debug_custom_offer_params).isChecked = true
            setCustomOfferParams(true)
        }
    }

    private fun setIsPremium(value: Boolean) {
        if (value) {
            // Premium is faked by storing a list with one LocalPurchase built from empty strings
            // and 0L; turning the switch off sets the list to null instead of an empty list.
            SharedPrefManager.localPurchases = listOf(LocalPurchase("", true, 0L, ""))
        } else {
            SharedPrefManager.localPurchases = null
        }
    }

    private fun setIsConnected(value: Boolean) {
        if (value) {
            // postValue delivers the value later on the main thread, so observers see the change
            // after this call returns.
            ProfileManager.profileLiveData.postValue(FAKE_PROFILE)
        } else {
            ProfileManager.profileLiveData.postValue(null)
        }
    }

    private fun setCustomOfferParams(value: Boolean) {
        PurchaseOffersManager.useCustomSkuWording = value
        // The edit panel is visible only while the custom wording switch is on.
        findViewById<ConstraintLayout>(R.id.cl_debug_custom_offer_params).visibility = if (value) View.VISIBLE else View.GONE
        if (value) {
            // The text fields keep whatever they held when no wording has been saved yet.
            PurchaseOffersManager.debugSkuWording?.let {
                findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_price).setText(it.price)
                findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_period).setText(it.period)
                findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_intro_price).setText(it.introductoryPrice)
                findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_intro_period).setText(it.introductoryPeriod)
                findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_trial_period).setText(it.trialPeriod)
            }
            findViewById<CheckBox>(R.id.et_debug_custom_offer_params_has_already_purchased).isChecked = PurchaseOffersManager.debugHasAlreadyPurchased
        } else {
            // Turning the switch off discards the saved wording and the already-purchased flag, so
            // turning it on again starts from empty fields.
            PurchaseOffersManager.debugSkuWording = null
            PurchaseOffersManager.debugHasAlreadyPurchased = false
        }
    }

    private fun saveCustomOfferParams() {
        // A null field text becomes an empty string, so the saved BillySkuWording always has all
        // five values set.
        val price = findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_price).text?.toString() ?: ""
        val period = findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_period).text?.toString() ?: ""
        val introductoryPrice = findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_intro_price).text?.toString() ?: ""
        val introductoryPeriod = findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_intro_period).text?.toString() ?: ""
        val trialPeriod = findViewById<TextInputEditText>(R.id.et_debug_custom_offer_params_trial_period).text?.toString() ?: ""
        PurchaseOffersManager.debugSkuWording = BillySkuWording().apply {
            this.price = price
            this.period = period
            this.introductoryPrice = introductoryPrice
            this.introductoryPeriod = introductoryPeriod
            this.trialPeriod = trialPeriod
        }
        PurchaseOffersManager.debugHasAlreadyPurchased = findViewById<CheckBox>(R.id.et_debug_custom_offer_params_has_already_purchased).isChecked
    }

    private val onCheckListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // One listener serves all four switches and dispatches on the view id; the mock switch
            // writes PurchaseManager.useMock directly.
            when(buttonView.id) {
                R.id.sw_debug_connected -> setIsConnected(isChecked)
                R.id.sw_debug_custom_offer_params -> setCustomOfferParams(isChecked)

                R.id.sw_debug_premium -> setIsPremium(isChecked)
                R.id.sw_debug_usemock -> PurchaseManager.useMock = isChecked
            }
        }
    }
}

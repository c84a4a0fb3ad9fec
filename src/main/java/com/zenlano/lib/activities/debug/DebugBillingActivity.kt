/*
 * Debug screen that writes billing diagnostics into one text log and lets the tester start a
 * purchase. Messages from XPRBilling.debugMessage and each BillingViewModel state change are added
 * to the end of the same view, so the log only grows. When the state reaches READY, the screen
 * lists the fetched SKUs with prices, the purchase history with a check for each SKU, and the
 * active purchases, then brightens the buy button. Pressing the button passes this activity and a
 * SKU from the remote paywall config to the view model, which launches the billing flow.
 */
package com.zenlano.lib.activities.debug

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.PurchaseHistoryRecord
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.databinding.ActivityDebugBillingBinding
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.viewmodels.BillingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DebugBillingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDebugBillingBinding
    private val viewModel: BillingViewModel by viewModel()
    /**
     * The listener is kept in a field so onCreate attaches this one instance, and it only forwards
     * to onBuyClick.
     */
    private val buyOnClickListener = View.OnClickListener {
        onBuyClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBillingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.apply {
            debugBillingBuyButton.isClickable = false
            // The button is dimmed to half opacity, and only the READY branch sets it back to full
            // opacity.
            debugBillingBuyButton.alpha = 0.5f
            debugBillingBuyButton.setOnClickListener(buyOnClickListener)
        }

        // Both observers are tied to this activity's lifecycle and are registered after the
        // binding is set, because both callbacks write to the log view.
        XPRBilling.debugMessage.observe(this, this::onDebugMessage)
        viewModel.billingFlowState.observe(this, this::onBillingFlowState)
    }

    private fun onDebugMessage(s: String?) {
        // A blank line comes before each entry, and a null message is added as the text null.
        binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}\n\n$s"
    }

    private fun onBillingFlowState(state: BillingViewModel.BillingFlowState) {
        // Every state is logged by its enum name before any branch runs, including states that
        // have no branch of their own.
        binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}\n\nClient state: ${state.name}"

        when (state) {
            BillingViewModel.BillingFlowState.READY -> {
                var message = "Sku fetched :\n"
                for (sku in XPRBilling.getAvailableSkuDetails()) {
                    // For a key premium priced 4.99, this adds the line "- premium : 4.99".
                    message += "- ${sku.key} : ${sku.value.price}\n"
                }
                binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}\n$message"

                val purchaseHistory: List<PurchaseHistoryRecord> = XPRBilling.getPurchaseHistory()
                if (purchaseHistory.isEmpty()) {
                    message += "Purchase history is empty"
                }
                else {
                    message = "Purchases history :\n"
                    for (purchaseHistoryRecord in purchaseHistory) {
                        // A record can list several SKUs, and each one gets its own line.
                        purchaseHistoryRecord.skus.forEach { sku -> message += "- $sku\n" }
                    }
                    binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}\n$message"

                    // The purchased check for each SKU runs only when the history is non-empty.
                    for (sku in XPRBilling.getAvailableSkuDetails()) {
                        checkIfSkuAlreadyPurchased(sku.key)
                    }
                }

                val activePurchases = XPRBilling.getActivePurchases()
                if (activePurchases.isEmpty()) {
                    message += "No active purchases has been found"
                }
                else {
                    message = "Purchases active :\n"
                    for (purchase in activePurchases) {
                        purchase.skus.forEach { sku -> message += "- $sku\n" }
                    }
                    binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}\n$message"
                }

                binding.apply {
                    debugBillingBuyButton.isClickable = true
                    debugBillingBuyButton.alpha = 1f
                }
            }

            BillingViewModel.BillingFlowState.CANCELED -> {
                binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}\nUser has canceled billing flow"
            }

            else -> {
            }
        }

    }

    private fun checkIfSkuAlreadyPurchased(xprSku: String) {
        val alreadyPurchased: Boolean = XPRBilling.isSkuAlreadyPurchased(xprSku)
        // For an owned SKU premium, this gives "Is premium is already purchased -> YES" followed
        // by a newline.
        val str = "\nIs $xprSku is already purchased -> ${if (alreadyPurchased) "YES\n" else "NO\n"}"

        binding.debugBillingLogView.text = "${binding.debugBillingLogView.text}$str"
    }

    private fun onBuyClick() {
        // Index 1 selects the second configured SKU, so the list must hold at least two entries or
        // the lookup throws.
        viewModel.launchBillingFlow(this@DebugBillingActivity, FirebaseRC.paywallConfig.inAppPurchasesSku()[1])
    }
}

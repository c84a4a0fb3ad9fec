/*
 * Shows a subscription landing page listing paywall offers and starts a billing flow for the
 * chosen one. The activity opens only for users who are not premium and when the remote
 * premium-offers flag is on; otherwise it finishes at once. BillingViewModel supplies the paywall,
 * whose offers fill the shared offerItems list behind the RecyclerView adapter, with the first
 * offer preselected. The buy button sends analytics tags, enters loading mode and launches billing
 * for the selected offer id. Billing state changes then end loading mode and either report an
 * error or tag, acknowledge and redirect after the purchase.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.valredex.xprbilling.LocalPurchase
import com.valredex.xprbilling.XPRBilling
import com.zenlano.lib.R
import com.zenlano.lib.adapters.OffersAdapter
import com.zenlano.lib.databinding.ActivityLandingPagerOffersBinding
import com.zenlano.lib.listener.OfferClickListener
import com.zenlano.lib.managers.AdjustManager
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.objects.OfferItem
import com.zenlano.lib.tools.SpaceItemDecoration
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.displayNoGoogleAccountSnackBar
import com.zenlano.lib.viewmodels.BillingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Hashtable

class LandingPageOffers : ChBaseActivity() {

    /**
     * Provided lazily by Koin, so it is created on first access inside the observers or click
     * handlers.
     */
    private val viewModel: BillingViewModel by viewModel()
    private lateinit var binding: ActivityLandingPagerOffersBinding
    /**
     * Stays null until the first paywall emission builds the list.
     */
    private var offersAdapter: OffersAdapter? = null
    /**
     * The same list instance is handed to the adapter and the click listener, so it is changed in
     * place and never reassigned.
     */
    private val offerItems = mutableListOf<OfferItem>()
    private var articleTitle: String? = null
    private var selectedOfferId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the check fails, the activity finishes without inflating the binding, so nothing
        // here may touch binding on that path.
        if (canAccessActivity()) {
            binding = ActivityLandingPagerOffersBinding.inflate(layoutInflater)
            super.onCreate(binding.root)
            articleTitle = intent.getStringExtra(EXTRA_ARTICLE_TITLE)

            handleScreenTagging()
            binding.buttonSubscriptionLandingPage.isEnabled = true
            // Observers are registered only after the binding is assigned, because every callback
            // writes into its views.
            initObservers()
        } else {
            finish()
        }
    }

    override fun init() {
        val handler = Handler(mainLooper)
        // The advantages are filled 300 ms later on the main thread, while the interface and
        // listeners are set up right away.
        handler.postDelayed({ initAdvantages() }, 300)
        initInterface()
        initListeners()
    }

    override fun screenName(): String = "offre-abonnement"

    private fun initAdvantages() {
        binding.firstAdvantage.tvAdvantageText.text =
            resources.getString(R.string.landing_page_first_advantage_lp)

        binding.secondAdvantage.tvAdvantageText.text =
            resources.getString(R.string.landing_page_second_advantage)

        // Highlight the first characters of the text with a rounded background
        val advantageTextView = binding.thirdAdvantage.tvAdvantageText
        // Wrapped in a SpannableString so a span can be attached to its first characters before it
        // is set on the TextView.
        val thirdAdvantageWithSpecialWords = SpannableString(resources.getString(R.string.landing_page_third_advantage))
        val normalTextSize = 10f
        // Converts 10 sp to pixels; at a scaledDensity of 3 this is 30 px, so the highlighted text
        // follows the user's font scale.
        val normalTextSizeMeasured = normalTextSize * resources.displayMetrics.scaledDensity
        StringHelper.setRoundedBackgroundSpanFor(
            0, 11,
            resources.getColor(R.color.colorWhite, null),
            resources.getColor(R.color.colorOfferBlue, null),
            Typeface.createFromAsset(assets, "fonts/spartan_bold.ttf"),
            normalTextSizeMeasured, thirdAdvantageWithSpecialWords
        )
        advantageTextView.text = thirdAdvantageWithSpecialWords

        binding.fourthAdvantage.tvAdvantageText.text =
            resources.getString(R.string.landing_page_fourth_advantage)

        val advantageTextView5 = binding.fifthAdvantage.tvAdvantageText
        val fifthAdvantageWithSpecialWords = SpannableString(resources.getString(R.string.landing_page_fifth_advantage))
        // The same highlight as the third advantage, applied to the range 0 to 7 instead of 0 to
        // 11.
        StringHelper.setRoundedBackgroundSpanFor(
            0, 7,
            resources.getColor(R.color.colorWhite, null),
            resources.getColor(R.color.colorOfferBlue, null),
            Typeface.createFromAsset(assets, "fonts/spartan_bold.ttf"),
            normalTextSize * resources.displayMetrics.scaledDensity, fifthAdvantageWithSpecialWords
        )
        advantageTextView5.text = fifthAdvantageWithSpecialWords

        binding.sixthAdvantage.tvAdvantageText.text =
            resources.getString(R.string.landing_page_sixth_advantage)
    }

    private fun initInterface() {
        // Signed-in users have no use for the account link, so it is removed from the layout.
        if (ProfileManager.isConnected()) {
            binding.landingPageToolbarTextAccount.visibility = View.GONE
        }
    }

    private fun initListeners() {
        binding.buttonSubscriptionLandingPage.setOnClickListener { onBuyClick(articleTitle) }
        binding.landingPageToolbarTextAccount.setOnClickListener { onAccountClick() }
        // The close icon behaves exactly like the back button.
        binding.landingPageToolbarIconClose.setOnClickListener { onBackPressed() }
    }

    private fun initObservers() {
        // Every emission rebuilds the list from scratch. For offers [a, b, c], a is added with
        // isSelected set, selectedOfferId becomes a.id, and b and c start unselected. An empty
        // offer list leaves nothing selected.
        viewModel.paywallLiveData.observe(this) {
            // 1. Update texts
            binding.tvLpOfferTitle.text = it.lp_title
            binding.tvLpOfferSubtitle.text = it.lp_subtitle
            // 2. Create offers list
            offerItems.clear()
            for (offerIndex in it.offers.withIndex()) {
                if (offerIndex.index == 0) {
                    val item = OfferItem(offerIndex.value).apply {
                        isSelected = true
                    }
                    offerItems.add(item)
                    selectedOfferId = offerIndex.value.id
                } else {
                    offerItems.add(OfferItem(offerIndex.value))
                }
            }
            // 3. Setup offers adapter list
            setupOffersList(offerItems)
        }
        // Requests the paywall that feeds the observer registered just above.
        viewModel.getPaywallFromFirebase()

        // Every state except READY ends the button's loading mode; READY only enables the button,
        // and any other state is ignored.
        viewModel.billingFlowState.observe(this, {
            when(it) {
                BillingViewModel.BillingFlowState.FINISHED -> {
                    binding.buttonSubscriptionLandingPage.stopLoadingMode(this)
                    handleBillingResult(XPRBilling.getLocalPurchases(), articleTitle)
                }
                BillingViewModel.BillingFlowState.CANCELED -> {
                    // User stopped the sales flow
                    binding.buttonSubscriptionLandingPage.stopLoadingMode(this)
                }
                BillingViewModel.BillingFlowState.ERROR -> {
                    // Something went not as expected and we need to show an (acceptable) error message
                    binding.buttonSubscriptionLandingPage.stopLoadingMode(this)
                    // While the billing library is still in its INIT state, the error is shown as
                    // the missing Google account message rather than the generic error.
                    if (XPRBilling.state.value == XPRBilling.STATE.INIT)
                        displayNoGoogleAccountSnackBar(binding.buttonSubscriptionLandingPage)
                    else
                        Snackbar.make(binding.buttonSubscriptionLandingPage, R.string.error_happened, Snackbar.LENGTH_SHORT).show()
                }
                BillingViewModel.BillingFlowState.READY -> {
                    binding.buttonSubscriptionLandingPage.enable()
                }
                else -> { }
            }
        })
    }

    private fun setupOffersList(offerItems: MutableList<OfferItem>) {
        val onOfferClickListener = object : OfferClickListener {
            // Selection is chosen by id. Clicking b in [a, b, c] sets b true and a and c false. An
            // id that matches no offer clears every selection.
            override fun onClick(skuId: String) {
                // Reset selection of previously selected item
                offerItems.forEach {
                    // Set new item as selected
                    it.isSelected = it.offer.id == skuId
                }
                // A full rebind is used because both the old and the new selected rows change.
                offersAdapter?.notifyDataSetChanged()
            }
        }
        // A new adapter is built on every paywall emission, wrapping the shared list.
        offersAdapter = OffersAdapter(offerItems, onOfferClickListener)
        binding.rvLpOffersList.layoutManager = LinearLayoutManager(this)
        binding.rvLpOffersList.adapter = offersAdapter
        binding.rvLpOffersList.setHasFixedSize(true)
        binding.rvLpOffersList.addItemDecoration(SpaceItemDecoration(10, 0, 0, 0))
    }

    /**
     * Both conditions must hold: the user is not premium, and the remote config enables premium
     * offers.
     */
    private fun canAccessActivity() = !ProfileManager.isPremium() && FirebaseRC.premiumConfig.isPremiumOffers()

    private fun handleBillingResult(purchases: MutableList<LocalPurchase>, articleTitle: String?) {
        viewModel.sendTagsForPurchases(purchases)
        viewModel.acknowledgePurchasesIfNeeded()
        // Runs after the purchase tags are sent and acknowledgement is requested, passing this
        // class and the base activity's endPoint along with the purchases.
        viewModel.redirectAfterPurchase(this, LandingPageOffers::class.java, endPoint, articleTitle, purchases)
    }

    /**
     * Called once per onCreate that passes the access check, so every screen visit is tagged.
     */
    private fun handleScreenTagging() {
        BatchManager.sendEvent("visited_subscription_page")
        Xiti.sendScreenWithCustomVars(
            "abonnement::page-offres",
            1,
            articleTitle ?: ""
        )
        // The literal is a key that handleAdjustTagging resolves to an Adjust token through
        // ConfigurationManager.
        handleAdjustTagging("visited_LP_offer")
        /** Send data to Selligent */
        val dataSelligentMap = Hashtable<String, String>()
        dataSelligentMap["USER_ACTION_ID"] = "2"
        SelligentManager.sendEvent(dataSelligentMap)
    }

    private fun handlePaymentTagging() {
        handleXitiTagging()
        handleAdjustTagging("clicked_susbcribe_button_LP_offer")
        BatchManager.sendEvent("clicked_purchase_button_lp")
        // Runs on the buy click, before the billing flow starts, so it reads whatever local
        // purchase already exists. The Selligent event is sent only when there is one, using its
        // first SKU.
        val firstLocalPurchase = viewModel.getFirstLocalPurchase()
        firstLocalPurchase?.let {
            /** Send data to Selligent */
            val dataSelligentMap = Hashtable<String, String>()
            dataSelligentMap["USER_ACTION_ID"] = "3"
            dataSelligentMap["OFFER_ID"] = firstLocalPurchase.skus[0]
            SelligentManager.sendEvent(dataSelligentMap)
        }
    }

    private fun handleAdjustTagging(eventTag: String) {
        AdjustManager.sendAdjustEvent(ConfigurationManager.getValue(eventTag))
    }

    private fun handleXitiTagging() {
        // 1. Send CH action chapter to Xiti
        Xiti.sendCHActionChapters(
            "Abonnement",
            "s'abonner",
            binding.buttonSubscriptionLandingPage.text.toString()
        )
        // 2. Send Payment tag to Xiti
        val articleTitle = intent.getStringExtra(EXTRA_ARTICLE_TITLE)
        // The payment is sent to Xiti only when a local purchase exists. An absent article title
        // is sent as an empty string.
        val pricePaid = viewModel.getFirstLocalPurchasePrice()
        viewModel.getFirstLocalPurchase()?.let {
            Xiti.sendPayment(articleTitle ?: "", pricePaid, it.skus[0])
        }
    }

    private fun onBuyClick(articleTitle: String?) {
        // A click during loading mode is ignored, so a double tap neither starts a second flow nor
        // repeats the tagging.
        if (binding.buttonSubscriptionLandingPage.isLoadingMode()) return
        else handlePaymentTagging()

        // Start loading mode
        binding.buttonSubscriptionLandingPage.startLoadingMode(this@LandingPageOffers)
        // With an empty list nothing is selected, so no billing flow is launched, although loading
        // mode has already started.
        val selectedItem = offerItems.firstOrNull { it.isSelected }
        selectedItem?.let {
            viewModel.launchBillingFlow(this@LandingPageOffers, it.offer.id)
        }
    }

    private fun onAccountClick() {
        CustomerActivity.display(
            this, CustomerActivity.Screen.SIGN_IN,
            CustomerActivity.FromScreenBundle(CustomerActivity.FromScreenBundle.FromScreen.LANDING_PAGE, null)
        )
    }

    companion object {

        private val TAG = LandingPageOffers::class.simpleName
        /**
         * The same key is written by displayLandingPageActivity and read in onCreate and
         * handleXitiTagging.
         */
        const val EXTRA_ARTICLE_TITLE = "EXTRA_ARTICLE_TITLE"
        const val ENTRY_POINT = "ENTRY_POINT"

        fun displayLandingPageActivity(
            context: Context,
            classEntryPoint: Class<*>?,
            articleName: String?,
            animationType: String?
        ) {
            val intent = Intent(context, LandingPageOffers::class.java)
            // Class is Serializable, so the entry point is stored through the Serializable extra
            // overload and may be null.
            intent.putExtra(ENTRY_POINT, classEntryPoint)
            intent.putExtra(EXTRA_ARTICLE_TITLE, articleName)
            intent.putExtra("ANIMATION_TYPE", animationType)
            context.startActivity(intent)
        }

        fun displayLandingPageActivity(
            context: Context,
            classEntryPoint: Class<*>?,
            articleName: String?
        ) {
            // Passes an empty animation type in place of null.
            displayLandingPageActivity(context, classEntryPoint, articleName, "")
        }

        fun displayLandingPageActivity(context: Context, classEntryPoint: Class<*>?) {
            // Passes an empty article name, which Xiti then receives as the screen variable.
            displayLandingPageActivity(context, classEntryPoint, "")
        }
    }
}

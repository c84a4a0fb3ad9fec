/*
 * Shows the thank-you screen after a subscription purchase and sends the user on to sign in or to
 * create an account. onCreate picks the title and subtitle from the entry point, hides the top
 * bar's back control, wires both buttons and sends the purchase tags once per creation. Both
 * buttons first record a tracking action labelled with the button's own text, then fill endPoint
 * from entryPoint if it is unset, then start the next screen with that endPoint. Back and the
 * top-bar close button share one rule: leaving takes two presses within two seconds.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton

import com.zenlano.lib.R
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.views.CHTopBar

import java.util.Hashtable

/**
 * Activity shown after a subscription purchase.
 * Shows a thank you message and lets the subscriber sign in or create an account.
 */
class ConfirmSubscribeActivity : ChBaseActivity() {

    /**
     * True only during the two seconds after a first back press; a second press in that window
     * really leaves the screen.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    private val abonnement = "Abonnement"
    private val compte = "compte"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate(R.layout.activity_confirm_subscribe)
        setTitleAndSubtitle()
        findViewById<CHTopBar>(R.id.top_bar).hideBackTopBar()
        findViewById<AppCompatButton>(R.id.confirm_already).setOnClickListener(onAlreadySignInClick)
        findViewById<AppCompatButton>(R.id.confirm_create).setOnClickListener(onCreateClick)
        sendTags()
    }

    /**
     * The close button calls onBackPressed, so closing needs the same double press as the system
     * back key.
     */
    override fun init() = findViewById<CHTopBar>(R.id.top_bar).setOnCloseClickListener(onCloseClickListener)

    private val onCloseClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            onBackPressed()
        }
    }

    /**
     * The first press only arms the flag and shows a toast. Example: presses 1.5 s apart leave the
     * screen; presses 3 s apart each show the toast again.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, R.string.back_again_to_quit, Toast.LENGTH_SHORT).show()

        // Clears the flag after 2000 ms, so an old first press cannot count toward a later exit.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                doubleBackToExitPressedOnce = false
            }
        }, 2000)
    }

    private val onAlreadySignInClick = object: View.OnClickListener {
        override fun onClick(v: View?) {
            Xiti.sendCHActionChapters(abonnement, compte, findViewById<AppCompatButton>(R.id.confirm_already).text.toString())
            setEndpoint()
            val intent = Intent(this@ConfirmSubscribeActivity, LoginActivity::class.java).apply {
                putExtra("ANIMATION_TYPE", "FROM_PROCESS")
                putExtra("ENTRY_POINT", ConfirmSubscribeActivity::class.java)
                putExtra("END_POINT", endPoint)
                // Passes the confirmation screen class on to LoginActivity along with the entry
                // point and end point.
                putExtra("confirmation_screen", AboAccountCreationConfirmation::class.java)
            }
            startActivity(intent)
        }
    }

    private val onCreateClick = object: View.OnClickListener {
        override fun onClick(v: View?) {
            Xiti.sendCHActionChapters(abonnement, compte, findViewById<AppCompatButton>(R.id.confirm_create).text.toString())
            setEndpoint()
            SignInActivity.newInstance(this@ConfirmSubscribeActivity, ConfirmSubscribeActivity::class.java, endPoint, "FROM_PROCESS")
        }
    }

    override fun screenName(): String {
        return "confirmation-abonnement"
    }

    /**
     * Sets the title and subtitle
     */
    private fun setTitleAndSubtitle() {
        // Only a purchase that came from LandingPageOffers gets the variant 1 texts; any other
        // entry point, null included, gets variant 2.
        if (entryPoint == LandingPageOffers::class.java) {
            findViewById<TextView>(R.id.confirm_title).text = getString(R.string.confirm_subscribe_thanks_title_1)
            findViewById<TextView>(R.id.confirm_subtitle).text = getString(R.string.confirm_subscribe_thanks_subtitle_1)
        } else {
            findViewById<TextView>(R.id.confirm_title).text = getString(R.string.confirm_subscribe_thanks_title_2)
            findViewById<TextView>(R.id.confirm_subtitle).text = getString(R.string.confirm_subscribe_thanks_subtitle_2)
        }
    }

    /**
     * Keeps an endPoint the activity already has; otherwise it falls back to entryPoint, which may
     * itself be null.
     */
    private fun setEndpoint() {
        if (endPoint == null) {
            endPoint = entryPoint
        }
    }

    companion object {
        private var EXTRA_ARTICLE_TITLE = "EXTRA_ARTICLE_TITLE"
        private var EXTRA_SUBSCRIPTION_PRICE = "EXTRA_SUBSCRIPTION_PRICE"
        private var EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"

        /**
         * Each nullable argument becomes an extra only when it is non-null, and "ANIMATION_TYPE"
         * is always set to "EXIT".
         */
        fun newInstance(context: Context, articleTitle: String?, subscriptionPrice: Double?, productId: String?, entryPoint: Class<*>?, endPoint: Class<*>?) {
            val intent = Intent(context, ConfirmSubscribeActivity::class.java).apply {
                articleTitle?.let { putExtra(EXTRA_ARTICLE_TITLE, it) }
                subscriptionPrice?.let { putExtra(EXTRA_SUBSCRIPTION_PRICE, it) }
                productId?.let { putExtra(EXTRA_PRODUCT_ID, it) }
                entryPoint?.let { putExtra("ENTRY_POINT", it) }
                endPoint?.let { putExtra("END_POINT", it) }
                putExtra("ANIMATION_TYPE", "EXIT")
            }
            context.startActivity(intent)
        }
    }

    /**
     * Sends purchase tags
     */
    private fun sendTags() {
        val articleTitle = intent?.getStringExtra(AboAccountCreationConfirmation.EXTRA_ARTICLE_TITLE)
        // -1.0 marks a missing price, both as the getDoubleExtra default and when intent is null.
        val subscriptionPrice = intent?.getDoubleExtra(AboAccountCreationConfirmation.EXTRA_SUBSCRIPTION_PRICE, -1.0) ?: -1.0
        val productId = intent?.getStringExtra(AboAccountCreationConfirmation.EXTRA_PRODUCT_ID)

        // The subscription confirmation is tracked only when a product id and a price are both
        // present; the article title may be null.
        if (productId != null && subscriptionPrice != -1.0) {
            Xiti.sendSubscriptionConfirmation(articleTitle, subscriptionPrice, productId)
        }

        // Sent on every onCreate, whether or not the purchase tag above was sent.
        SelligentManager.sendEvent(Hashtable<String, String>().apply { put("USER_ACTION_ID", "19") })
    }


}

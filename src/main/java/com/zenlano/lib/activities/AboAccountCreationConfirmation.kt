/*
 * Confirmation screen shown after a subscription or account creation, built on
 * AccountCreationConfirmationBase. newInstance packs the optional article title, price, product
 * id, navigation classes and user name into extras and starts the screen. On first creation the
 * screen sends a subscription tag from those extras. It supplies the texts and click handlers the
 * base class wires up. Both buttons route by the endPoint and entryPoint classes the base reads
 * from the intent.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.material.button.MaterialButton
import com.zenlano.lib.R
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.managers.ProfileManager
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.Xiti

class AboAccountCreationConfirmation : AccountCreationConfirmationBase() {

    companion object {
        /**
         * Intent extra keys that sendXitiTag reads back.
         */
        var EXTRA_SUBSCRIPTION_PRICE = "EXTRA_SUBSCRIPTION_PRICE"
        var EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        var EXTRA_ARTICLE_TITLE = "EXTRA_ARTICLE_TITLE"

        /**
         * Despite the name, returns nothing; it builds the intent and starts the activity directly
         * from the given context.
         */
        fun newInstance(
            context: Context,
            articleTitle: String?,
            subscriptionPrice: Double?,
            productId: String?,
            entryPoint: Class<*>?,
            endPoint: Class<*>?,
            userName: String?
        ) {
            val intent = Intent(context, AboAccountCreationConfirmation::class.java)

            // Each extra is added only when non-null, so the reading side falls back to its
            // defaults, such as -1.0 for the price.
            articleTitle?.let {
                intent.putExtra(EXTRA_ARTICLE_TITLE, articleTitle)
            }
            subscriptionPrice?.let {
                intent.putExtra(EXTRA_SUBSCRIPTION_PRICE, subscriptionPrice)
            }
            productId?.let {
                intent.putExtra(EXTRA_PRODUCT_ID, productId)
            }

            if (entryPoint != null) {
                // Entry and end points travel as Class objects, which the base class compares
                // against activity classes.
                intent.putExtra("ENTRY_POINT", entryPoint)
            }
            if (endPoint != null) {
                intent.putExtra("END_POINT", endPoint)
            }
            intent.putExtra("ANIMATION_TYPE", "EXIT")
            userName?.let {
                intent.putExtra(USER_NAME, userName)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the activity is recreated from saved state, so the tag is sent once per
        // launch rather than on every rotation.
        if (savedInstanceState == null) {
            sendXitiTag()
        }
    }

    /**
     * There are three routes: an article endpoint reloads the last article, any other endpoint is
     * opened, and no endpoint goes back.
     */
    override fun onConfirmationButtonClick() {
        endPoint?.apply {
            if(endPoint == ArticleActivity::class.java || endPoint == ArticleContainer::class.java) {
                (findViewById<MaterialButton>(R.id.accountCreationButonConfirm)).let { v ->
                    FetchContentManager.fetchContent(
                        v,
                        this@AboAccountCreationConfirmation,
                        null,
                        SharedPrefManager.getLastArticleId(),
                        false,
                        false,
                        "",
                        "",
                        true
                    )
                }
            } else {
                val intent = Intent(mActivity as Context, endPoint)
                // Home starts a fresh task with the back stack cleared, while any other endpoint
                // reuses an existing instance by clearing everything above it.
                if (endPoint == HomeXdActivity::class.java) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
            }
        } ?: kotlin.run {
            onBackPressed()
        }
    }

    override fun onNeedMoreButtonClick() {
        // Signed-in users go to their account page; everyone else goes to login.
        val intent = Intent(mActivity as Context, if (ProfileManager.isConnected()) MyAccountActivity::class.java else LoginActivity::class.java)
        intent.putExtra("ANIMATION_TYPE", "EXIT")
        intent.putExtra("ENTRY_POINT", this::class.java)
        // endPoint may be null here; it is forwarded unchanged.
        intent.putExtra("END_POINT", endPoint)

        // With an endpoint, the next screen becomes the root of a new task; without one, it only
        // clears the activities above it.
        endPoint?.apply {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        } ?: kotlin.run {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    override fun getTitleText(): String {
        // orEmpty turns a missing first name into an empty string in the title, so the literal
        // text "null" never appears.
        return getString(R.string.account_creation_confirmation_title_text, ProfileManager.profileLiveData.value?.firstName.orEmpty())
    }

    override fun getInformationsText(): String {
        return getString(R.string.account_creation_confirmation_subtitle_text_1)
    }

    override fun getConfirmButtonText(): String {
        // Entering from an article picks the article-specific label.
        return getString(if (entryPoint == ArticleActivity::class.java) R.string.account_creation_confirmation_button_more_text_from_article else R.string.account_creation_confirmation_button_more_text)
    }

    override fun getNeedMoreButtonText(): String {
        return getString(R.string.account_creation_confirmation_button_confirmation_text)
    }

    private fun sendXitiTag() {
        val articleTitle = intent?.getStringExtra(EXTRA_ARTICLE_TITLE)
        // -1.0 stands for "no price", whether the intent is null or the extra is absent.
        val subscriptionPrice = intent?.getDoubleExtra(EXTRA_SUBSCRIPTION_PRICE, -1.0) ?: -1.0
        val productId = intent?.getStringExtra(EXTRA_PRODUCT_ID)
        // Both the product id and the price must be present; for example, newInstance("T", null,
        // "p1", …) sends no tag, and so would a real price of exactly -1.0.
        if(productId != null && subscriptionPrice != -1.0) {
            Xiti.sendSubscriptionConfirmation(articleTitle, subscriptionPrice, productId)
        }
    }
}

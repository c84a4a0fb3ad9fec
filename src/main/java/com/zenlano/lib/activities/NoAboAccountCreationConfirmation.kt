/*
 * Supplies the texts and button actions of the base account-creation confirmation screen.
 * Confirming goes back, and the second button opens LandingPageOffers when FirebaseRC enables
 * premium offers, otherwise MyAccountActivity. The second button's label follows the same flag,
 * and a null mUserName shows as empty in the title.
 */
package com.zenlano.lib.activities

import android.content.Intent
import com.zenlano.lib.R
import com.zenlano.lib.managers.firebase.FirebaseRC

class NoAboAccountCreationConfirmation : AccountCreationConfirmationBase() {
    override fun onConfirmationButtonClick() {
        onBackPressed()
    }

    override fun onNeedMoreButtonClick() {
        val intent: Intent
        if (FirebaseRC.premiumConfig.isPremiumOffers()) {
            intent = Intent(mActivity, LandingPageOffers::class.java)
        } else {
            intent = Intent(mActivity, MyAccountActivity::class.java)
        }
        // Only the animation type and ENTRY_POINT are forwarded; no END_POINT is passed on.
        intent.putExtra("ANIMATION_TYPE", "EXIT_FROM_PROCESS")
        intent.putExtra("ENTRY_POINT", entryPoint)
        startActivity(intent)
    }

    override fun getTitleText(): String {
        return getString(R.string.no_account_creation_confirmation_title_text, mUserName.orEmpty())
    }

    override fun getInformationsText(): String {
        return getString(R.string.no_account_creation_confirmation_subtitle_text_1)
    }

    override fun getConfirmButtonText(): String {
        return getString(R.string.no_account_creation_confirmation_button_confirmation_text)
    }

    override fun getNeedMoreButtonText(): String {
        return if (FirebaseRC.premiumConfig.isPremiumOffers()) {
            getString(R.string.no_account_creation_confirmation_button_more_text)
        } else {
            getString(R.string.account_creation_confirmation_button_confirmation_text)
        }
    }
}

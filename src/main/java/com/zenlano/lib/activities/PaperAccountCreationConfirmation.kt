/*
 * Supplies the title, body and button texts for the paper account confirmation screen to
 * AccountCreationConfirmationBase, and decides where its two buttons lead.
 */
package com.zenlano.lib.activities

import android.content.Intent
import com.zenlano.lib.R
import com.zenlano.lib.managers.ProfileManager

class PaperAccountCreationConfirmation : AccountCreationConfirmationBase() {
    override fun getTitleText(): String {
        // A null mUserName becomes an empty string in the title.
        return getString(R.string.account_creation_confirmation_title_text, mUserName.orEmpty())
    }

    override fun getInformationsText(): String {
        return getString(R.string.paper_account_creation_text_text)
    }

    override fun getNeedMoreButtonText(): String {
        return getString(R.string.account_creation_confirmation_button_more_text)
    }

    override fun getConfirmButtonText(): String {
        return getString(R.string.account_creation_confirmation_button_confirmation_text)
    }

    /**
     * With any other entry point, this opens MyAccountActivity if the profile is connected and
     * LoginActivity otherwise. It passes the "EXIT" animation and the same entry point on. With
     * MyAccountActivity as the entry point, it only goes back.
     */
    override fun onConfirmationButtonClick() {
        if (entryPoint != MyAccountActivity::class.java) {
            val intent = Intent(mActivity, if (ProfileManager.isConnected()) MyAccountActivity::class.java else LoginActivity::class.java)
            intent.putExtra("ANIMATION_TYPE", "EXIT")
            intent.putExtra("ENTRY_POINT", entryPoint)
            startActivity(intent)
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    /**
     * "Need more" simply goes back to the previous screen.
     */
    override fun onNeedMoreButtonClick() {
        onBackPressed()
    }
}

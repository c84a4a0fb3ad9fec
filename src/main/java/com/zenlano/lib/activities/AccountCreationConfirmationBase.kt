/*
 * Abstract base for account-creation confirmation screens. It sets a shared layout, reads the user
 * name extra, fills four texts from the subclass getters and connects the confirm and "need more"
 * buttons to subclass handlers. It handles close and back itself, choosing where to go from the
 * entryPoint and endPoint it inherits.
 */
package com.zenlano.lib.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.zenlano.lib.R
import com.zenlano.lib.managers.FetchContentManager
import com.zenlano.lib.tools.SharedPrefManager

abstract class AccountCreationConfirmationBase : ChBaseActivity() {

    /**
     * Views are looked up lazily, on first use, so nothing may touch them before the layout is
     * set.
     */
    private val mTitle by lazy { findViewById<TextView>(R.id.accountCreationTitle) }
    private val mInformations by lazy { findViewById<TextView>(R.id.accountCreationtext) }
    private val mConfirm by lazy { findViewById<MaterialButton>(R.id.accountCreationButonConfirm) }
    private val mNeedMore by lazy { findViewById<MaterialButton>(R.id.accountCreationButtonNeedMore) }
    private val mClose by lazy { findViewById<MaterialButton>(R.id.close_top_bar) }

    /**
     * Stays null when the intent has no extras or no user_name entry.
     */
    protected var mUserName: String? = null

    companion object {
        /**
         * Extra key shared with subclasses such as AboAccountCreationConfirmation.newInstance.
         */
        const val USER_NAME = "user_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hands this screen's layout to the base class's layout overload of onCreate.
        onCreate(R.layout.activity_account_creation_confirmation)
    }

    override fun getExtras() {
        super.getExtras()
        intent.extras?.let { mUserName = it.getString(USER_NAME) }
    }

    override fun init() {
        initInterface()
    }

    override fun screenName(): String {
        return "confirmation-creation-de-compte"
    }

    private fun initInterface(){
        setValues()
        setListeners()
    }

    /**
     * Calls the abstract getters during init, so any subclass state they read must already be set.
     */
    private fun setValues() {
        mTitle.text = getTitleText()
        mInformations.text = getInformationsText()
        mConfirm.text = getConfirmButtonText()
        mNeedMore.text = getNeedMoreButtonText()
    }

    private fun setListeners() {
        mConfirm.setOnClickListener {
            onConfirmationButtonClick()
        }
        mNeedMore.setOnClickListener {
            onNeedMoreButtonClick()
        }
        mClose.setOnClickListener {
            onCloseClick()
        }
    }

    private fun onCloseClick() {
        // Close checks endPoint, not entryPoint: with an article endpoint it reloads the last
        // article instead of going back.
        if(endPoint == ArticleActivity::class.java) {
            FetchContentManager.fetchContent(mClose, this@AccountCreationConfirmationBase, null, SharedPrefManager.getLastArticleId(), false, false, "", "", true)
        } else {
            onBackPressed()
        }
    }

    /**
     * Calls super first, then navigates by case. Entry from an article reloads the last article.
     * Otherwise, an endpoint restarts Home as a fresh task. With neither, it returns to the entry
     * point, or Home if that is null, by clearing the activities above it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (entryPoint != null && entryPoint == ArticleActivity::class.java) {
            FetchContentManager.fetchContent(null, this@AccountCreationConfirmationBase, null, SharedPrefManager.getLastArticleId(), false, false, "", "", true)
            finish()
        } else {
            if (endPoint != null) {
                animationType = "EXIT_FROM_PROCESS"
                val intent = Intent(mActivity as Context, HomeXdActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                animationType = "EXIT_FROM_PROCESS"
                val intent = Intent(mActivity as Context, entryPoint ?: HomeXdActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    abstract fun getTitleText(): String
    abstract fun getInformationsText(): String
    abstract fun getConfirmButtonText(): String
    abstract fun getNeedMoreButtonText(): String
    abstract fun onConfirmationButtonClick()
    abstract fun onNeedMoreButtonClick()
}

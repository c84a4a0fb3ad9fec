/*
 * Settings screen that loads stored preferences into its controls, then attaches listeners that
 * write changes back to the "app_prefs" preferences and to the push, analytics and consent
 * managers. onCreate sets the notification switch and the font buttons from stored values, and
 * only then calls setListeners, so loading them runs none of the save paths. mPreviousFontView,
 * shared by the font buttons, marks the selected size so that a click can move the highlight. The
 * main notification switch also decides whether a second, event-specific switch appears; that
 * switch's state is stored per tag under a "push_inscription_" key.
 */
package com.zenlano.lib.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.zenlano.lib.BuildConfig
import com.zenlano.lib.R
import com.zenlano.lib.activities.debug.DebugMenuActivity
import com.zenlano.lib.databinding.ActivitySettingsBinding
import com.zenlano.lib.managers.ConfigurationManager
import com.zenlano.lib.managers.DidomiManager
import com.zenlano.lib.managers.SelligentManager
import com.zenlano.lib.managers.SessionManager
import com.zenlano.lib.managers.batch.BatchManager
import com.zenlano.lib.managers.firebase.FirebaseRC
import com.zenlano.lib.tools.ChromeCustomTabs
import com.zenlano.lib.tools.SharedPrefManager
import com.zenlano.lib.tools.StringHelper
import com.zenlano.lib.tools.Utils
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.tools.disableNotifications
import com.zenlano.lib.tools.enableNotifications
import com.zenlano.lib.views.DarkModeBottomSheet
import java.util.Hashtable

class SettingsActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var mPreviousFontView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class's onCreate has already finished the activity, setup stops here and no
        // layout is inflated.
        if (isFinishing)
            return

        Utils.lockScreen(this)

        // The flag stays set while this screen exists and is cleared again in onDestroy.
        SessionManager.doNotHandleNextEndSession = true

        ActivitySettingsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            binding = it
        }

        setToolBar(R.string.settings)

        val sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

        // This is set before setListeners runs, so loading the stored state does not call
        // saveNotificationSettings or send a Selligent event.
        binding.settingsNotifications.isChecked = SharedPrefManager.isPushSubscribe

        // A missing value falls back to 1, the medium size.
        val fontsize = sharedPreferences.getInt("fontsize", 1)

        // This runs after the main switch has its checked state, because it decides from that
        // state whether the event switch is shown.
        displayNotificationSettings(
            binding.settingsNotificationsEvenementiel,
            binding.settingsNotifications
        )
        initView(fontsize)
        setListeners()

    }

    override fun onResume() {
        super.onResume()

        // This is sent on every resume, so coming back from a screen opened here counts as a new
        // view.
        Xiti.sendScreenOther("reglages")
    }

    companion object {
        fun displaySettingsActivity(activity: Activity) {
            // The extra is only attached here; this class never reads it.
            val intent = Intent(activity, SettingsActivity::class.java)
                .apply { putExtra("ANIMATION_TYPE", "ONE_SCREEN") }
            activity.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SessionManager.doNotHandleNextEndSession = false
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functions
    ///////////////////////////////////////////////////////////////////////////
    private fun initView(fontsize: Int) {
        // The tags 0, 1 and 2 match the stored "fontsize" values, so a click can save v.tag
        // directly. For example, a stored 2 activates largeFont alone.
        binding.smallFont.isActivated = fontsize == 0
        binding.smallFont.tag = 0
        binding.mediumFont.isActivated = fontsize == 1
        binding.mediumFont.tag = 1
        binding.largeFont.isActivated = fontsize == 2
        binding.largeFont.tag = 2
        // If the stored value is outside 0 to 2, such as 5, no button is activated, but largeFont
        // is still taken as the current one.
        mPreviousFontView =
            (if (binding.smallFont.isActivated) binding.smallFont else if (binding.mediumFont.isActivated) binding.mediumFont else binding.largeFont)

        binding.tvValueAppVersionNumber.text =
            Utils.getVersion(this)

        displayBranchAndEnvironmentOrNot()
    }

    private fun displayBranchAndEnvironmentOrNot() {
        if (TextUtils.isEmpty("")) {
            binding.tvBranchName.visibility = View.GONE
            binding.tvEnvName.visibility = View.GONE
        } else {
            binding.tvBranchName.text = String.format(getString(R.string.branch), "")
            binding.tvBranchName.visibility = View.VISIBLE

            binding.tvEnvName.text = String.format(getString(R.string.environement), "releaseProd")
            binding.tvEnvName.visibility = View.VISIBLE
        }
    }

    private fun setListeners() {

        binding.settingsDarkMode.setOnClickListener {
            DarkModeBottomSheet.newInstance(Bundle()).let {
                it.show(supportFragmentManager, it.tag)
            }
        }

        binding.tvRateApp.setOnClickListener { Utils.launchPlayStore(this) }

        binding.tvContactUs.setOnClickListener {
            // When "contact_subject" is null, nothing happens. Otherwise the mail subject becomes
            // "[<app name>] <subject>" and the body is empty.
            val helpSubject = ConfigurationManager.getValue("contact_subject")
            helpSubject?.let {
                Utils.sendEmail(
                    this,
                    FirebaseRC.accountConfig.allHelpEmailAddress(),
                    "[" + getString(R.string.app_name) + "] " + it,
                    ""
                )
            }
        }

        binding.tvLegalNotices.setOnClickListener { MentionActivity.displayMentionActivity(this) }

        binding.tvTermsOfUse.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.externalConfig.urlCgu()) }

        binding.tvPersonalData.setOnClickListener { ChromeCustomTabs.launchStandardTab(this, FirebaseRC.externalConfig.urlPersonalData()) }

        binding.tvPrivacyPolicy.setOnClickListener { DidomiManager.showPreferences(this) }

        binding.settingsNotifications.setOnCheckedChangeListener { _, isChecked ->
            saveNotificationSettings(
                isChecked,
                binding.settingsNotifications,
                binding.settingsNotificationsEvenementiel
            )

            // This runs after saveNotificationSettings, so the push state has already changed when
            // Selligent is called. The event carries the new toggle value as "1" or "0".
            SelligentManager.handleNotifications()
            val map = Hashtable<String, String>()
            map["USER_ACTION_ID"] = "16"
            map["ALERTE_INFO_TOGGLE"] = if (isChecked) "1" else "0"
            SelligentManager.sendEvent(map)
        }

        // Each button goes through previousFontClick, which ignores a click on the button that is
        // already selected.
        binding.smallFont.setOnClickListener { previousFontClick(it) }
        binding.mediumFont.setOnClickListener { previousFontClick(it) }
        binding.largeFont.setOnClickListener { previousFontClick(it) }
        mPreviousFontView.setOnClickListener { previousFontClick(it) }

        binding.tvClearAllAudio.setOnClickListener {
            val intent = Intent(this, AudioSettingsActivity::class.java)
            startActivity(intent)
        }

        // The long press is attached only when DEBUG_MENU is set. Returning true consumes it, so
        // no normal click follows.
        if (BuildConfig.DEBUG_MENU) {
            binding.tvValueAppVersionNumber.setOnLongClickListener {
                val intent = Intent(this, DebugMenuActivity::class.java)
                startActivity(intent)
                return@setOnLongClickListener true
            }
        }
    }

    private fun previousFontClick(v: View) {
        if (v != mPreviousFontView) {
            // The tag is stored as an Int and read back as a String, so it becomes 0, 1 or 2
            // again.
            val newSize = v.tag.toString().toInt()
            v.isActivated = true
            // The old button is turned off and mPreviousFontView moves, so exactly one button
            // stays highlighted after each real change.
            mPreviousFontView.isActivated = false
            mPreviousFontView = v
            val preferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putInt("fontsize", newSize)
            // apply writes to disk asynchronously. The new size is in memory at once, but it may
            // not be on disk yet when this returns.
            editor.apply()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Notifications
    ///////////////////////////////////////////////////////////////////////////

    private fun saveNotificationSettings(
        enable: Boolean,
        switchNotifView: SwitchCompat,
        switchNotifEventView: SwitchCompat
    ) {
        if (enable) enableNotifications()
        else disableNotifications()
        // The event switch is refreshed from the new main state, so turning notifications off
        // hides it straight away.
        displayNotificationSettings(switchNotifEventView, switchNotifView)
    }

    private fun displayNotificationSettings(
        switchNotifEventView: SwitchCompat,
        switchNotifView: SwitchCompat
    ) {
        val sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val inscription = FirebaseRC.pushInscriptionConfig.pushInscriptions()

        // The event switch is shown only when all three hold: the main switch is on, the remote
        // inscription is active, and it has a non-blank batch_tag.
        if (switchNotifView.isChecked && inscription.active && !StringHelper.isBlank(inscription.batch_tag)) {
            switchNotifEventView.visibility = View.VISIBLE
            // A blank title keeps the text from the layout.
            if (!StringHelper.isBlank(inscription.title)) {
                switchNotifEventView.text = inscription.title
            }
            // The stored choice is restored before the listener is attached, so on the first call
            // this restore saves nothing. An unknown tag reads as false.
            switchNotifEventView.isChecked =
                sharedPreferences.getBoolean("push_inscription_" + inscription.batch_tag, false)
            switchNotifEventView.setOnCheckedChangeListener { _, isChecked ->
                saveNotificationEvenementielSettings(
                    isChecked,
                    inscription.batch_tag
                )
            }
        } else {
            switchNotifEventView.visibility = View.GONE
        }
    }

    /**
     * A null tag saves nothing. Otherwise the Batch "push_optin" tag and the stored flag change
     * together, under the same "push_inscription_<tag>" key that displayNotificationSettings
     * reads. For example, tag "x" uses "push_inscription_x".
     */
    private fun saveNotificationEvenementielSettings(enable: Boolean, tag: String?) {
        tag?.let {
            val sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            if (enable) {
                BatchManager.addTag("push_optin", it)
                sharedPreferences.edit().putBoolean("push_inscription_$it", true).apply()
            } else {
                BatchManager.removeTag("push_optin", it)
                sharedPreferences.edit().putBoolean("push_inscription_$it", false).apply()
            }
        }
    }
}

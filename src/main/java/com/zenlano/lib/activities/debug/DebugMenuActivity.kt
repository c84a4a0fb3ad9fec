/*
 * Debug menu that opens the other debug screens, signs out of Google or Apple through XPRConnect,
 * and fakes a signed-in state. On start the switch mirrors ProfileManager.isConnected. Toggling it
 * posts either a placeholder profile or null to ProfileManager.profileLiveData, so anything
 * observing that LiveData reacts as if a user had connected or disconnected.
 */
package com.zenlano.lib.activities.debug

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.zenlano.lib.R
import com.zenlano.lib.activities.BaseActivity
import com.zenlano.lib.activities.LeSeptViewPagerActivity
import com.zenlano.lib.databinding.ActivityDebugMenuBinding
import com.zenlano.lib.managers.ProfileManager

class DebugMenuActivity : BaseActivity() {

    companion object {
        /**
         * Placeholder profile with id 0 and the strings profile and debug, with every other field
         * null or false. It sits in the companion object, so every instance of this activity
         * shares it.
         */
        val FAKE_PROFILE: ProfileEntity =
            ProfileEntity(0, null, "profile", "debug",null,null,null, null,null,false,false,false, null, null,null,null)
    }

    private lateinit var binding: ActivityDebugMenuBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs before the listener is attached, so setting the switch from the current state
        // does not call setIsConnected and repost a profile.
        initView()

        binding.apply {
            swDebugConnected.setOnCheckedChangeListener(onCheckListener)

            btDebugUserConsent.setOnClickListener {
                startActivity(Intent(this@DebugMenuActivity, DebugUserConsentActivity::class.java))
            }

            btDebugBilling.setOnClickListener {
                startActivity(Intent(this@DebugMenuActivity, DebugBillingActivity::class.java))
            }

            btDebugLeSept.setOnClickListener {
                startActivity(Intent(this@DebugMenuActivity, LeSeptViewPagerActivity::class.java))
            }

            btDebugGoogleSignOut.setOnClickListener {
                XPRConnect.google.signOut(this@DebugMenuActivity)
            }

            btDebugAppleSignOut.setOnClickListener {
                XPRConnect.apple.signOut()
            }
        }
    }

    /*
     * ---------------------------------------------------------------------------------------------
     * Init
     * ---------------------------------------------------------------------------------------------
     */

    private fun initView() {
        // The switch is only ever turned on here. When not connected, it keeps whatever checked
        // state the layout gives it.
        if (ProfileManager.isConnected()) {
            binding.swDebugConnected.isChecked = true
        }
    }

    /*
    * ---------------------------------------------------------------------------------------------
    * Actions
    * ---------------------------------------------------------------------------------------------
    */

    private fun setIsConnected(isChecked: Boolean) {
        if (isChecked) {
            // postValue delivers on the main thread later, so observers do not see the fake
            // profile within this call. Quick repeated toggles may also collapse into only the
            // latest value.
            ProfileManager.profileLiveData.postValue(FAKE_PROFILE)
        }
        else {
            ProfileManager.profileLiveData.postValue(null)
        }
    }

    /*
    * ---------------------------------------------------------------------------------------------
    * Listener
    * ---------------------------------------------------------------------------------------------
    */

    private val onCheckListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            when (buttonView!!.id) {
                // The listener dispatches by view id, and any other id is ignored.
                R.id.sw_debug_connected -> setIsConnected(isChecked)
            }
        }

}

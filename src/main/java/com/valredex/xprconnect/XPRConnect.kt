package com.valredex.xprconnect

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.database.XPRConnectDB
import com.valredex.xprconnect.database.dao.ProfileDao
import com.valredex.xprconnect.database.dao.TrialPeriodDao
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.ch.CHService
import com.valredex.xprconnect.network.swg.SWGService
import com.valredex.xprconnect.providers.AppleAuthManager
import com.valredex.xprconnect.providers.CHAuthManager
import com.valredex.xprconnect.providers.GoogleAuthManager
import com.valredex.xprconnect.providers.ProviderAuthManager

/**
 * Holds the library's shared state: provider managers, the current profile exposed through
 * LiveData, and the database DAOs. setup must run first. It optionally overrides the CH base URL
 * from the manifest meta-data, initializes the CH and SWG services, opens the database, and loads
 * the profile through DBManager. Later calls update the in-memory profile and write to the
 * database only when initLiveData holds true. Sign-out is routed by the stored provider id.
 */
object XPRConnect {

    val initLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val profileLiveData: MutableLiveData<ProfileEntity> = MutableLiveData()

    /**
     * The setter posts asynchronously, so a get straight after a set on the same thread can still
     * return the previous value.
     */
    var profile: ProfileEntity?
        get() = profileLiveData.value
        set(value) = profileLiveData.postValue(value)

    // Providers
    internal val CH = CHAuthManager()
    val google = GoogleAuthManager()
    val apple = AppleAuthManager()

    private var profileDao: ProfileDao? = null

    /**
     * Read-only internal view of profileDao. It stays null until setup has run.
     */
    internal val profilDao: ProfileDao?
        get() = profileDao
    internal var trialPeriodDao: TrialPeriodDao? = null
        private set

    fun setup(context: Context) {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(CHService.BASE_URL_SETTING)?.let { CHService.baseUrl = it }
        CHService.init()
        SWGService.init()

        // getInstance may return null. Both DAOs then stay null.
        val xprConnectDB = XPRConnectDB.getInstance(context)
        this.profileDao = xprConnectDB?.profilDao
        this.trialPeriodDao = xprConnectDB?.trialPeriodDao

        DBManager.initProfile()
    }

    fun signOutFromProviders(context: Context) {
        val providerId = XPRConnect.profile?.providerUsedToAuth
        // The stored id is compared with enum ordinals, so reordering Provider would change the
        // matches. Any other id signs out of nothing.
        if (providerId == ProviderAuthManager.Provider.GOOGLE.ordinal) {
            // A new manager is created here instead of using the google and apple properties.
            val googleManager = GoogleAuthManager()
            googleManager.signOut(context)
        }
        else if (providerId == ProviderAuthManager.Provider.APPLE.ordinal) {
            val appleManager = AppleAuthManager()
            appleManager.signOut()
        }
    }

    /**
     * Sets the premium flag of the current profile, in memory and (once init has reported true) in
     * the database.
     */
    fun updatePremiumState(isPremium: Boolean) {
        // The profile is changed in place, then reassigned so the setter re-posts it and observers
        // are notified. A null profile skips this.
        profile?.let {
            it.premium = isPremium
            profile = it
        }
        // Before init reports true, the change exists only in memory.
        if (initLiveData.value == true) {
            DBManager.updatePremiumState(isPremium)
        }
    }

    fun deleteProfile() {
        if (initLiveData.value == true) {
            DBManager.deleteProfile()
        }
        // Cleared in memory even when the database delete was skipped.
        profile = null
    }
}

/*
 * Runs the app's database reads and writes on the IO dispatcher inside one shared MainScope,
 * through the DAOs and the profile field held by XPRConnect. Each call does nothing when its DAO
 * is null. Methods that return a Job let callers join before they read XPRConnect.profile, and the
 * rest give callers no signal of completion.
 */
package com.valredex.xprconnect.database

import androidx.lifecycle.LiveData
import com.valredex.xprconnect.XPRConnect
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.database.entities.TrialPeriodEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object DBManager {

    // scope for all db calls
    private val scope: CoroutineScope = MainScope()

    /**
     * trial period
     */
    @Suppress("UsePropertyAccessSyntax")
    fun insertTrialPeriod(trialPeriod: TrialPeriodEntity) {
        scope.launch(Dispatchers.IO) {
            XPRConnect.trialPeriodDao?.insert(trialPeriod)
        }
    }

    fun endTrialPeriod() {
        scope.launch(Dispatchers.IO) {
            XPRConnect.trialPeriodDao?.endTrialPeriod()
        }
    }

    fun getTrialPeriod() : LiveData<TrialPeriodEntity>? {
        return XPRConnect.trialPeriodDao?.get()
    }

    /**
     * profile
     */
    fun getProfile() : Job {
        return scope.launch(Dispatchers.IO) {
            XPRConnect.profile = XPRConnect.profilDao?.get()
        }
    }

    fun deleteProfile() {
        scope.launch(Dispatchers.IO) {
            XPRConnect.profilDao?.delete()
        }
    }

    /**
     * Loads the stored profile into XPRConnect.profile, then discards it if it has no token, no
     * email and no auth provider. initLiveData is posted true after this check in every case,
     * including when no profile exists.
     */
    fun initProfile() : Job {
        return scope.launch(Dispatchers.IO) {
            val profile = XPRConnect.profilDao?.get()
            XPRConnect.profile = profile
            profile?.let {
                if (it.chToken == null){
                    if (it.email.isNullOrEmpty() && it.providerUsedToAuth == null){
                        XPRConnect.profile = null
                        // deleteProfile starts a separate coroutine, so the row may still be
                        // present when this job finishes.
                        deleteProfile()
                    }
                }
            }
            XPRConnect.initLiveData.postValue(true)
        }
    }

    @Suppress("UsePropertyAccessSyntax")
    fun insertOrReplaceProfile(profileEntity: ProfileEntity) {
        scope.launch(Dispatchers.IO) {
            // The row id returned by the DAO is written back onto the passed entity, so holders of
            // that object see its id once the insert completes.
            XPRConnect.profilDao?.insert(profileEntity)?.let { profileEntity.id = it.toInt() }
        }
    }

    @Suppress("UsePropertyAccessSyntax")
    fun updatePremiumState(isPremium: Boolean) : Job {
        return scope.launch(Dispatchers.IO) {
            XPRConnect.profilDao?.updatePremiumState(isPremium)
        }
    }


}

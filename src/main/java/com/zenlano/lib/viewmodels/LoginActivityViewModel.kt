/*
 * Turns the outcome of LoginInteractor.login into a LoginViewModelResponse posted on
 * loginResponse, which the screen observes. loginUser hands the interactor an anonymous Callback,
 * and each of its three methods posts exactly one value, so every attempt ends in one success or
 * one failure. postValue is used so these callbacks may arrive on any thread.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.MutableLiveData
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.valredex.xprconnect.network.ch.objects.errors.CHViolation
import com.zenlano.lib.R
import com.zenlano.lib.interactors.LoginInteractor
import com.zenlano.lib.objects.LoginViewModelResponse
import com.zenlano.lib.tools.Xiti
import com.zenlano.lib.views.ValidTextInputEditText

class LoginActivityViewModel(private val interactor: LoginInteractor) : BaseViewModel() {

    val loginResponse : MutableLiveData<LoginViewModelResponse> = MutableLiveData()

    /**
     * params is read only on a 400 response, where it is passed to
     * ValidTextInputEditText.setViolations together with the violations.
     */
    fun loginUser(email: String, password: String, params: HashMap<String, ValidTextInputEditText>) {
        interactor.login(email, password, object: Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                // The Xiti call runs before the success is posted, so it happens whether or not
                // anything observes loginResponse.
                Xiti.sendCHActionChapters("Abonnement", "connexion")
                loginResponse.postValue(LoginViewModelResponse.LoginSuccess)
            }

            override fun onError(code: Int?, error: CHError?) {
                // A null code falls to the else branch: 500 or null both give error_ws, and only
                // 401 gives the bad-credentials text.
                when {
                    code == 401 -> loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws_login_bad_credentials))
                    code == 400 -> {
                        // Violations are applied only when the error is a CHViolation; a plain
                        // CHError with 400 still posts the generic error_ws failure.
                        if(error is CHViolation) {
                            ValidTextInputEditText.setViolations(error.violations, params, null)
                        }
                        loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws))
                    }
                    else -> {
                        loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws))

                    }
                }
            }

            override fun onNotInitError(message: String) {
                loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws))

            }

        })
    }

}

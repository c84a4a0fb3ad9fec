/*
 * Runs the same login call as the login screen's view model, but with no field violations and no
 * Xiti call. loginUser forwards the credentials to LoginInteractor and posts one
 * LoginViewModelResponse per attempt on loginResponse.
 */
package com.zenlano.lib.viewmodels

import androidx.lifecycle.MutableLiveData
import com.valredex.xprconnect.database.entities.ProfileEntity
import com.valredex.xprconnect.network.Callback
import com.valredex.xprconnect.network.ch.objects.errors.CHError
import com.zenlano.lib.R
import com.zenlano.lib.interactors.LoginInteractor
import com.zenlano.lib.objects.LoginViewModelResponse

class SignInActivityViewModel(val interactor: LoginInteractor) : BaseViewModel() {
    val loginResponse : MutableLiveData<LoginViewModelResponse> = MutableLiveData()

    fun loginUser(userName: String, password: String) {
        interactor.login(userName, password, object: Callback<ProfileEntity> {
            override fun onSuccess(response: ProfileEntity) {
                loginResponse.postValue(LoginViewModelResponse.LoginSuccess)
            }

            override fun onError(code: Int?, error: CHError?) {
                // Only 401 is singled out. A 400, a 500 or a null code all post error_ws, and
                // onNotInitError posts the same, so an observer can't tell these cases apart.
                when {
                    code == 401 -> loginResponse.postValue(LoginViewModelResponse.LoginFailed(R.string.error_ws_login_bad_credentials))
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

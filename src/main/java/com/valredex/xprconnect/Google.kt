/*
 * Runs Google sign-in inside an Activity, then trades the returned Google ID token for a Firebase
 * credential and reports the outcome through a SignInCallback. signIn must be called first,
 * because it stores the FirebaseAuth and callback that onActivityResult and firebaseAuthWithGoogle
 * read later. If Firebase already has a current user, signIn reports success at once and never
 * opens the account picker. Otherwise the chooser result comes back through onActivityResult, and
 * its ID token goes to firebaseAuthWithGoogle. When Firebase succeeds, updateProfile copies the
 * user's details into the stored profile before onSignedIn fires.
 */
package com.valredex.xprconnect

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.valredex.xprconnect.database.DBManager
import com.valredex.xprconnect.network.google.SignInCallback

class Google : Activity() {

    companion object {
        /**
         * Tags the sign-in intent so onActivityResult can pick out its own result among other
         * requests.
         */
        const val signInRequestCode = 100
    }

    /**
     * Both fields stay null until signIn runs; with a null callback no outcome is reported.
     */
    private var auth: FirebaseAuth? = null
    private var callback: SignInCallback? = null

    fun signIn(gso: GoogleSignInOptions, auth: FirebaseAuth, callback: SignInCallback) {
        this.callback = callback
        this.auth = auth
        if (isUserAlreadySignedIn(auth)) {
            callback.onSignedIn()
        } else {
            val client = GoogleSignIn.getClient(this, gso)
            val signInIntent = client.signInIntent
            // The outcome does not come back here; it arrives later in onActivityResult.
            startActivityForResult(signInIntent, signInRequestCode)
        }
    }

    fun signOut(auth: FirebaseAuth) {
        auth.signOut()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and the
                // catch below reports its status code.
                val account = task.getResult(ApiException::class.java)
                // A null account reaches neither callback method.
                if (account != null) {
                    account.idToken?.let {
                        firebaseAuthWithGoogle(it)
                    } ?: apply {
                        callback?.onFailed("Firebase authentication has failed")
                    }
                }
            } catch (e: ApiException) {
                callback?.onFailed("Google SignIn has failed, ${e.statusCode} ${e.message}")
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        auth?.apply {
            // Only the ID token is passed; the access-token argument is null.
            signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                .addOnCompleteListener(
                    this@Google,
                    object : OnCompleteListener<AuthResult> {
                        override fun onComplete(task: Task<AuthResult>) {
                            if (task.isSuccessful) {
                                // Reads the FirebaseAuth's user, which the apply receiver above
                                // makes available.
                                currentUser?.apply {
                                    updateProfile(this, idToken)
                                    callback?.onSignedIn()
                                } ?: apply {
                                    callback?.onFailed("Firebase authentication has succeeded but cannot retrieve the FirebaseUser object")
                                }
                            } else {
                                callback?.onFailed("signInWithCredential:failure, ${task.exception}")
                            }
                        }
                    })
        } ?: run {
            callback?.onFailed("Firebase authentication has failed due to a null FirebaseAuth")
        }
    }

    private fun isUserAlreadySignedIn(auth: FirebaseAuth) = auth.currentUser != null

    internal fun updateProfile(user: FirebaseUser, idToken: String) {
        // Does nothing when no profile is loaded; otherwise saves the profile, then publishes it.
        XPRConnect.profile?.apply {
            email = user.email
            googleToken = idToken
            firstName = user.displayName
            DBManager.insertOrReplaceProfile(this)
            // postValue may be called from any thread and delivers the value on the main thread.
            XPRConnect.profileLiveData.postValue(this)
        }
    }
}

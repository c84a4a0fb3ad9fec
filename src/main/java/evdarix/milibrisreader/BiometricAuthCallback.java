/*
 * Adapts the platform biometric prompt callback to a BiometricResultListener. A success forwards
 * the AuthenticationResult to onSuccess. An error or an unrecognised attempt is logged under the
 * FlutterSecureStorage tag and reported to onError as a plain Exception.
 */
package evdarix.milibrisreader;

import android.hardware.biometrics.BiometricPrompt;
import android.util.Log;

public final class BiometricAuthCallback
extends BiometricPrompt.AuthenticationCallback {
    public final BiometricResultListener listener;

    public BiometricAuthCallback(BiometricResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errorMessage) {
        super.onAuthenticationError(errorCode, errorMessage);
        // The code and message appear in both the log line and the exception text, so onError
        // receives the same detail that the log shows.
        Log.e("FlutterSecureStorage", "Biometric authentication error [" + errorCode + "]: " + errorMessage);
        Exception exception = new Exception("Biometric authentication error [" + errorCode + "]: " + errorMessage);
        this.listener.onError(exception);
    }

    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // An unrecognised attempt goes to onError just like a hard error, so the listener can tell
        // the two apart only by the message text.
        Log.w("FlutterSecureStorage", "Biometric authentication failed, user not recognized");
        Exception exception = new Exception("Biometric authentication failed, user not recognized");
        this.listener.onError(exception);
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        this.listener.onSuccess(authenticationResult);
    }
}

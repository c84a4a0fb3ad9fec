// Stand-in for Firebase Auth (com.google.firebase.auth), not served here: only the members this
// project calls; no sign-in service, so nobody is signed in and every sign-in fails.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential() {
            @Override
            public String getProvider() {
                return PROVIDER_ID;
            }
        };
    }
}

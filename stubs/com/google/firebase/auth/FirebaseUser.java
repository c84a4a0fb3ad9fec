// Stand-in for Firebase Auth (com.google.firebase.auth), not served here: only the members this
// project calls; no sign-in service, so nobody is signed in and every sign-in fails.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getEmail();

    public abstract String getDisplayName();
}

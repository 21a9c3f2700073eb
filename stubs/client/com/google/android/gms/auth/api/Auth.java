// Stand-in for Google Sign-In's Auth entry point: Auth.GoogleSignInApi reads a sign-in result
// from the intent handed back to onActivityResult (keys: see GoogleSignInApi).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}

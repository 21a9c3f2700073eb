// Stand-in for Google Sign-In's GoogleSignIn: getClient() gives a GoogleSignInClient;
// getLastSignedInAccount() is the account of the last successful result read in this process
// (see GoogleSignInApi), or null after signOut() or before any sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}

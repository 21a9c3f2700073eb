// Stand-in for Google Sign-In's GoogleSignInClient: getSignInIntent() is a plain intent with
// action "com.google.android.gms.auth.GOOGLE_SIGN_IN" (nothing in the app handles it; the result
// comes back through onActivityResult, see GoogleSignInApi); signOut() forgets the last
// signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public void signOut() {
        GoogleSignIn.lastSignedInAccount = null;
    }
}

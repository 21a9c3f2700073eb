// Stand-in for Google Sign-In's GoogleSignInApi (reached as Auth.GoogleSignInApi).
//
// The sign-in "screen" is not run; whoever plays the user (a test) answers the intent from
// GoogleSignInClient.getSignInIntent() through onActivityResult with a result intent whose
// String extras are the account:
//   "email"        -> GoogleSignInAccount.getEmail()
//   "displayName"  -> GoogleSignInAccount.getDisplayName()
//   "id"           -> GoogleSignInAccount.getId()
// getSignInResultFromIntent(data) never returns null: the result is a success, carrying that
// account, when "email" is present and not empty; otherwise (null intent, no email) it is a
// failure with no account. A successful result also becomes the last signed-in account
// (GoogleSignIn.getLastSignedInAccount) until GoogleSignInClient.signOut().
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_DISPLAY_NAME = "displayName";
    static final String EXTRA_ID = "id";

    public GoogleSignInApi() {
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID), email, data.getStringExtra(EXTRA_DISPLAY_NAME));
        GoogleSignIn.lastSignedInAccount = account;
        return new GoogleSignInResult(account);
    }
}

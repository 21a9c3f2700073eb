// Stand-in for Google Play services' GoogleApiClient: only its OnConnectionFailedListener
// interface is used (the app's SignInActivity implements it); nothing calls it.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}

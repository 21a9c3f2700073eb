/*
 * Asks ConnectivityManager on every call whether the active network is connected; no result is
 * cached between calls.
 */
package com.news.vedmate.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkHandler {

    private final Context mContext;

    public NetworkHandler(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network also yields false.
        return info != null && info.isConnected();
    }
}

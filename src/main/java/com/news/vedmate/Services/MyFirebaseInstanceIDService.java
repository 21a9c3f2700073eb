/*
 * Handles Firebase registration token refreshes. onTokenRefresh reads the new token, stores it in
 * shared preferences under "fcmToken", and then hands it to sendRegistrationToServer. That method
 * builds a parameter map from the user id saved under "Id" and the token.
 */
package com.news.vedmate.Services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.news.vedmate.Utils.AppSharedPreference;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MainActivity";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token received");

        Log.v("dip","from service");
        AppSharedPreference appSharedPreference = new AppSharedPreference(this);
        appSharedPreference.saveString("fcmToken", refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token){
        Map<String,String> params = new HashMap<>();
        // The user id is read from the same preferences store under the key "Id"; nothing in this
        // class writes that key.
        params.put("Uid", new AppSharedPreference(getApplicationContext()).getString("Id"));
        params.put("Device_Token",token);
    }
}

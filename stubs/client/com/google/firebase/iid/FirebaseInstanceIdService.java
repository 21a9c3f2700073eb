// Stand-in for Firebase's FirebaseInstanceIdService: a started Service; an intent with action
// "com.google.firebase.INSTANCE_ID_EVENT" (what the system would deliver when the token changes)
// becomes onTokenRefresh(), called on the calling thread before onStartCommand returns. Other
// intents are ignored. The service then stops itself. It does not bind.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

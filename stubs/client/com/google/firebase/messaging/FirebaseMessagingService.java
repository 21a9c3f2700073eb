// Stand-in for Firebase's FirebaseMessagingService: a started Service; an intent with action
// "com.google.firebase.MESSAGING_EVENT" (what the system would deliver for a push message)
// becomes onMessageReceived(new RemoteMessage(intent extras)), called on the calling thread
// before onStartCommand returns. How the extras map to the message is described in
// RemoteMessage. Other intents are ignored. The service then stops itself. It does not bind.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

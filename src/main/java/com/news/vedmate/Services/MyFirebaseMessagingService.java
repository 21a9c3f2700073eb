/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads the
 * "Type" field. "ARTICLE" messages pass their title, id and image URL to
 * showNotificationWithImage, which downloads the image and shows a big-picture notification. Every
 * other type passes its "message" text to showNotification. Both methods post on channel "VidMate"
 * with notification id 0 and request code 0, so each new notification replaces the one before it.
 * Tapping opens ShowNewsByNotificationActivity with the article id, or NotificationActivity.
 */
package com.news.vedmate.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.news.vedmate.R;
import com.news.vedmate.UI.NotificationActivity;
import com.news.vedmate.UI.ShowNewsByNotificationActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "MainActivity";

    /**
     * Firebase calls this off the main thread, which is what lets showNotificationWithImage block
     * on the image download.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        Log.d(TAG, "From: ########## " + remoteMessage.getFrom());


        if (remoteMessage.getData() != null) {

            Log.v("dip","this is new Notification :" + remoteMessage.getNotification() );

            try {

                Log.v("dip","this body :" + remoteMessage.getData().toString() );
                // If the data has no "Type" key, notiType is null and equalsIgnoreCase throws a
                // NullPointerException, which the catch below absorbs, so no notification is
                // shown.
                String notiType = remoteMessage.getData().get("Type");

                // The match ignores case, so "article" or "Article" also take the image path.
                if (notiType.equalsIgnoreCase("ARTICLE")) {

                    String body = remoteMessage.getData().get("title");
                    String notificationType = remoteMessage.getData().get("Type");
                    String id = remoteMessage.getData().get("id");
                    String imageUrl = remoteMessage.getData().get("image");


                    showNotificationWithImage(body , notificationType , id , imageUrl);
                } else {

                    String body = remoteMessage.getData().get("message");
                    String notificationType = remoteMessage.getData().get("Type");
                    // The literal "id" is never used, because showNotification reads id only for
                    // ARTICLE types, and this branch never sees one.
                    String id = "id";
                    showNotification(body , notificationType , id);

                }


            } catch (Exception e) {

                // Any exception from a missing field, a failed build or posting ends here and is
                // only logged, so that message is dropped.
                Log.d(TAG, " message service me catch me  " + e);
                e.printStackTrace();

            }
        }

    }

    /**
     * Picks the target screen from notificationType, wraps it in a PendingIntent, and posts a
     * text-only notification with the default notification sound.
     */
    private void showNotification(String body, String notificationType, String id) {

        Intent intent = null;
        // ARTICLE opens ShowNewsByNotificationActivity with "from" set to "notification" and the
        // article id; any other type opens NotificationActivity with no extras.
        if (notificationType.equalsIgnoreCase("ARTICLE")) {

            intent = new Intent(this, ShowNewsByNotificationActivity.class);
            intent.putExtra("from", "notification");
            intent.putExtra("id", id);
            // CLEAR_TOP removes activities above the target if it is already in the task, so the
            // target comes to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        } else {

            intent = new Intent(this, NotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }


        // Every notification here uses request code 0, so FLAG_UPDATE_CURRENT gives it this
        // notification's extras; FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Log.v("dip",body);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // setChannelId ties this notification to the "VidMate" channel created below, which Oreo
        // and later need before they display it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setChannelId("VidMate")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves that channel in place, so running
            // this on every message adds no duplicates. Its importance cannot be raised later from
            // here.
            NotificationChannel channel = new NotificationChannel("VidMate", "Product", NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(getResources().getColor(R.color.colorAccent));
            notificationManager.createNotificationChannel(channel);
        }


        // The fixed id 0 makes each new notification replace the one already shown, text or image
        // alike.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Follows the same steps as showNotification, but first downloads imageUrl and attaches the
     * bitmap through BigPictureStyle, which is shown when the notification is expanded.
     */
    private void showNotificationWithImage(String body, String notificationType, String id, String imageUrl) {

        Intent intent = null;
        if (notificationType.equalsIgnoreCase("ARTICLE")) {

            intent = new Intent(this, ShowNewsByNotificationActivity.class);
            intent.putExtra("from", "notification");
            intent.putExtra("id", id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        } else {

            intent = new Intent(this, NotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }


        // Request code 0 and the same flags as in showNotification mean two ARTICLE intents
        // resolve to one pending intent, and FLAG_UPDATE_CURRENT puts in the newest id.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Log.v("dip",body);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This blocks until the download ends. On any failure, including a null or malformed
        // imageUrl, it returns null, and that null is passed on to bigPicture.
        Bitmap myBitmap = getBitmapFromURL(imageUrl);


        NotificationCompat.BigPictureStyle bigPictureStyle =
                new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(Html.fromHtml("Ved Mate"));
        // The body is parsed as HTML, so tags in the title render as styling and entities are
        // decoded; the expanded title is fixed text.
        bigPictureStyle.setSummaryText(Html.fromHtml(body));
        bigPictureStyle.bigPicture(myBitmap);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setChannelId("VidMate")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(bigPictureStyle);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("VidMate", "Product", NotificationManager.IMPORTANCE_MAX);
            channel.setDescription("Notifications regarding our products");
            channel.enableLights(true);
            channel.setLightColor(getResources().getColor(R.color.colorAccent));
            notificationManager.createNotificationChannel(channel);
        }


        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * Returns the small status-bar icon; the Lollipop-and-later branch and the older branch both
     * give R.drawable.small_noti_2.
     */
    private int getNotificationIcon() {

        int useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? 1 : 0;
        if(useWhiteIcon == 1){
            return R.drawable.small_noti_2;
        }else{
            return R.drawable.small_noti_2;
        }
    }




    /**
     * Connects to strURL, decodes the whole response with BitmapFactory, and returns the bitmap,
     * or null if the bytes are not an image. Any exception, such as a non-HTTP URL failing the
     * cast or a network error, is logged and also gives null.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects, on both
            // success and failure.
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {

            Log.v("dip","image Error :" + e);
            e.printStackTrace();
            return null;
        }
    }

}

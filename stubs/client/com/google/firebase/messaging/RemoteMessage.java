// Stand-in for Firebase's RemoteMessage, built from the extras of the MESSAGING_EVENT intent
// delivered to FirebaseMessagingService:
//   extra "from"                     -> getFrom() (null when absent)
//   extras "gcm.notification.title",
//          "gcm.notification.body"   -> getNotification().getTitle()/getBody(); getNotification()
//                                       is null when neither is present
//   every other extra, except keys starting with "google." or "gcm."
//                                    -> getData(), key to String.valueOf(value); never null,
//                                       empty when there are no such extras
// e.g. extras {"from":"/topics/global", "Type":"ARTICLE", "title":"...", "id":"5", "image":"..."}
// give getFrom() "/topics/global" and getData() {Type, title, id, image}.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    @SuppressWarnings("deprecation") // Bundle.get: extras of any type become text
    public RemoteMessage(Bundle extras) {
        String from = null;
        String title = null;
        String body = null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String text = value == null ? null : String.valueOf(value);
                if (key.equals("from")) {
                    from = text;
                } else if (key.equals("gcm.notification.title")) {
                    title = text;
                } else if (key.equals("gcm.notification.body")) {
                    body = text;
                } else if (!key.startsWith("google.") && !key.startsWith("gcm.")) {
                    data.put(key, text);
                }
            }
        }
        this.from = from;
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "Notification{title=" + title + ", body=" + body + "}";
        }
    }
}

// Stand-in for the Firebase Cloud Messaging SDK's RemoteMessage: built from the message's Bundle as
// FCM delivers it (data keys as they are, "google.sent_time", notification fields under "gcm.n.").
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public long getSentTime() {
        Object value = bundle.get("google.sent_time");
        if (value instanceof Long) {
            return (Long) value;
        }
        // A non-numeric string throws NumberFormatException; the SDK logs it and returns 0.
        return value instanceof String ? Long.parseLong((String) value) : 0L;
    }

    public Notification getNotification() {
        // A title or body makes a notification here; the SDK instead requires the "gcm.n.e" flag
        // to be set.
        if (bundle.getString("gcm.n.title") == null && bundle.getString("gcm.n.body") == null) {
            return null;
        }
        return new Notification(bundle);
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String link;
        private final String tag;

        Notification(Bundle bundle) {
            title = bundle.getString("gcm.n.title");
            body = bundle.getString("gcm.n.body");
            link = bundle.getString("gcm.n.link");
            tag = bundle.getString("gcm.n.tag");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getLink() {
            return link == null ? null : Uri.parse(link);
        }

        public String getTag() {
            return tag;
        }
    }
}

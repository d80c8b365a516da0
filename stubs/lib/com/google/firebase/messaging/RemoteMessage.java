// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served here):
// carries the message bundle it is handed; getData() is its non-reserved string entries,
// notification (obfuscated field) the notification payload, read from "gcm.n.*" keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    public final Bundle bundle;
    /**
     * Left null by the constructor, unlike Firebase, whose getNotification builds it from the
     * bundle's notification keys.
     */
    public RemoteNotification notification;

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

    public static class RemoteNotification {
        public final String title;
        public final String body;

        public RemoteNotification(Bundle bundle) {
            title = bundle.getString("gcm.n.title");
            body = bundle.getString("gcm.n.body");
        }
    }
}

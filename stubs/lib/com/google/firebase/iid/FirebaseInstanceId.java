// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid, not served here).
// Holds the token the start or a test hands it (setToken); d() is the stored token record,
// d the app metadata, b() the sync request (here it re-stamps the held token).
package com.google.firebase.iid;

import unnamed.StoredToken;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public final Metadata d = new Metadata();
    private StoredToken stored;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized StoredToken d() {
        return stored;
    }

    public synchronized void b() {
        if (stored != null) {
            stored = new StoredToken(stored.token, d.b(), System.currentTimeMillis());
        }
    }

    public synchronized void setToken(String token) {
        stored = token == null ? null : new StoredToken(token, d.b(), System.currentTimeMillis());
    }
}

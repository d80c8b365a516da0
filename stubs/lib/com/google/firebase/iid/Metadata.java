// Stand-in for firebase-iid's app metadata (obfuscated field FirebaseInstanceId.d): b() is the
// app version the stored token was issued for.
package com.google.firebase.iid;

public class Metadata {
    public String appVersion = "1";

    public String b() {
        return appVersion;
    }
}

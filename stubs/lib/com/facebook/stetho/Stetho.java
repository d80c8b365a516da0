// Stand-in for Facebook's Stetho debug bridge (not served here). The app only switches it on at
// start; with no Chrome DevTools to serve, there is nothing to do.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}

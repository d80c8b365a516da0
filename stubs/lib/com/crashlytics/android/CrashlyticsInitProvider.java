// Stand-in for Crashlytics' start-up provider (not served here): only the check it asks of the app.
package com.crashlytics.android;

import android.content.Context;

public class CrashlyticsInitProvider {
    public interface a {
        boolean a(Context context);
    }
}

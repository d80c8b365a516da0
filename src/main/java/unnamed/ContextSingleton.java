/*
 * Keeps one shared instance holding a context and a PreferenceStore built from it; the first
 * getInstance call creates it, and later calls return that same object whatever context they pass.
 */
package unnamed;

import android.content.Context;

public final class ContextSingleton {
    Context appContext;
    public PreferenceStore prefs;
    static ContextSingleton instance;

    private ContextSingleton(Context context) {
        this.appContext = context;
        this.prefs = new PreferenceStore(context);
    }

    public static ContextSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new ContextSingleton(context);
        }
        return instance;
    }
}

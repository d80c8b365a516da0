/*
 * Keeps a Context and a logger for the app, and makes a single PreferenceStore on first request
 * that later requests reuse.
 */
package unnamed;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppConfig {
    
    public Context context;
    Logger logger = LoggerFactory.getLogger(AppConfig.class);
    private PreferenceStore preferences;
    
    public AppConfig(Context context)
    {
        this.context = context;
    }

    /**
     * Builds the store from the saved context only on the first call; every later call returns
     * that same instance.
     */
    public final PreferenceStore getPreferences() {
        if (this.preferences == null) {
            this.preferences = new PreferenceStore(context);
        }
        return this.preferences;
    }
}

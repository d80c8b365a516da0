/*
 * Persists the registration stage as a single int in the preferences behind PreferenceStore. One
 * shared instance serves every caller, and each call opens a fresh PreferenceStore.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the user's registration stage: one persisted int (0x4000 name, 0x2000 registered,
 * 4096 intro, 2048 gender, 1024 review, 32 archetype answers sent, 64 archetype declined,
 * 32768 signed in, 65536 logged out).
 */
public final class RegistrationStageStore {
    private static final String KEY = "registrationStage";
    private static final RegistrationStageStore INSTANCE = new RegistrationStageStore();

    public static RegistrationStageStore getInstance() {
        return INSTANCE;
    }

    public void setStage(Context context, int stage) {
        // commit() writes synchronously, so a getStage call made right after this returns the new
        // stage.
        new PreferenceStore(context).sharedPreferences.edit().putInt(KEY, stage).commit();
    }

    public int getStage(Context context) {
        // Returns 0 when no stage has been stored yet, which matches none of the listed stage
        // values.
        return new PreferenceStore(context).sharedPreferences.getInt(KEY, 0);
    }
}

package unnamed;

import android.content.Context;

/**
 * Keeps the user's registration stage: one persisted int (0x4000 name, 0x2000 registered,
 * 4096 intro, 2048 gender, 1024 review, 32 archetype answers sent, 64 archetype declined,
 * 32768 signed in, 65536 logged out). Callers write and read it under several names.
 */
public final class RegistrationStageStore {
    private static final String KEY = "registrationStage";
    private static final RegistrationStageStore INSTANCE = new RegistrationStageStore();

    public static RegistrationStageStore getInstance() {
        return INSTANCE;
    }

    public void setFlag(Context context, int stage) {
        new PreferenceStore(context).sharedPreferences.edit().putInt(KEY, stage).commit();
    }

    public void applyFlags(Context context, int stage) {
        setFlag(context, stage);
    }

    public void requestResolution(Context context, int stage) {
        setFlag(context, stage);
    }

    public void startTask(Context context, int stage) {
        setFlag(context, stage);
    }

    public void init(Context context, int stage) {
        setFlag(context, stage);
    }

    public void clearTasks(Context context, int stage) {
        setFlag(context, stage);
    }

    public int getFlag(Context context) {
        return new PreferenceStore(context).sharedPreferences.getInt(KEY, 0);
    }

    public int getFlags(Context context) {
        return getFlag(context);
    }

    public int getAvailability(Context context) {
        return getFlag(context);
    }
}

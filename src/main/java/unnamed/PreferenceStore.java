/*
 * Wraps one private SharedPreferences file in typed getters and setters. Every setter goes through
 * put, which picks the editor method from the value's runtime type and commits. Getters return
 * fixed defaults when a key is absent. The Google Fit flag is the exception and lives in
 * SessionPreferences. The info-needed actions are kept as one comma-joined string, and resolveUrl
 * combines the stored base URL with relative paths.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The app's own settings: session, base URLs, tracker choice, goals and flags, kept in one
 * SharedPreferences file.
 */
public class PreferenceStore {
    public static final String BASE_URL_KEY = "baseUrl";
    public static final String NOTIFICATION_URL_KEY = "notificationUrl";
    /** The server asked when BASE_URL_KEY / NOTIFICATION_URL_KEY are absent; BaseUrlServices keeps them. */
    public static final String DEFAULT_BASE_URL_KEY = "defaultBaseUrl";
    public static final String DEFAULT_NOTIFICATION_URL_KEY = "defaultNotificationUrl";
    public static final String uuidKey = "uuid";

    private static final String SESSION_TOKEN = "sessionToken";
    private static final String LOGGED_IN = "loggedIn";

    public SharedPreferences sharedPreferences;
    /**
     * The application context, so a long-lived store does not keep an activity alive.
     */
    private final Context context;

    public PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
        sharedPreferences = context.getSharedPreferences("evo_prefs", Context.MODE_PRIVATE);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Boolean, Integer and Float have their own editor methods, and everything else is cast to
        // String, so only these types and null may be passed; a Long would throw
        // ClassCastException. For example setStepCount(5000) autoboxes to Integer and goes to
        // putInt.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously, and each put opens its own editor, so several setters in a
        // row mean several separate writes.
        editor.commit();
    }

    public String getEvoSessionToken() {
        return sharedPreferences.getString(SESSION_TOKEN, "");
    }

    public String getSessionToken() {
        // Same key as getEvoSessionToken, so both methods read one value.
        return getEvoSessionToken();
    }

    public void setEvoSessionToken(String token) {
        put(SESSION_TOKEN, token);
    }

    public void setEvoToken(String token) {
        put("evoToken", token);
    }

    public String getFcmToken() {
        return sharedPreferences.getString("fcmToken", "");
    }

    public void setFcmToken(String token) {
        put("fcmToken", token);
    }

    public String getUuid() {
        return sharedPreferences.getString(uuidKey, "");
    }

    public boolean isUserLoggedIn() {
        return sharedPreferences.getBoolean(LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean loggedIn) {
        put(LOGGED_IN, loggedIn);
    }

    /** The onboarding/tracker-side flag LogoutManager undoes; not the session flag above. */
    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean("isLoggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        put("isLoggedIn", loggedIn);
    }

    public void setProfileSynced(boolean synced) {
        put("profileSynced", synced);
    }

    public void setDeviceSynced(boolean synced) {
        put("deviceSynced", synced);
    }

    public void setDeviceChanged(boolean changed) {
        put("deviceChanged", changed);
    }

    public void setTncHtmlLink(String link) {
        put("tncHtmlLink", link);
    }

    public boolean isUseMyPhone() {
        return sharedPreferences.getBoolean("USE_MY_PHONE", false);
    }

    // The Google Fit flag lives in SessionPreferences, where the connection and the sync use it.
    public boolean isGoogleFitEnabled() {
        // A new SessionPreferences is created on each call, and its preferences field is read
        // directly for the GOOGLE_FIT key, which defaults to false.
        return new SessionPreferences(context).preferences.getBoolean("GOOGLE_FIT", false);
    }

    public void setGoogleFitEnabled(boolean enabled) {
        new SessionPreferences(context).setGoogleFitEnabled(enabled);
    }

    public boolean isFitBitEnabled() {
        return sharedPreferences.getBoolean("fitBit", false);
    }

    public void setFitBitEnabled(boolean enabled) {
        put("fitBit", enabled);
    }

    public boolean isGarminDevice() {
        return sharedPreferences.getBoolean("garmin", false);
    }

    public void setGarminDevice(boolean garmin) {
        put("garmin", garmin);
    }

    public void setGarminAccessToken(String token) {
        put("garminAccessToken", token);
    }

    public void setGarminSecretKey(String key) {
        put("garminSecretKey", key);
    }

    public boolean isSoundEnabled() {
        return sharedPreferences.getBoolean("sound", false);
    }

    public void setSoundEnabled(boolean enabled) {
        put("sound", enabled);
    }

    public void setFocusItem(String focus) {
        put("focusItem", focus);
    }

    public boolean containsInfoNeededAction(String action) {
        // This is an exact string match against the split list, so extra spaces or a different
        // case do not match.
        return getInfoNeededActions().contains(action);
    }

    public List<String> getInfoNeededActions() {
        String actions = sharedPreferences.getString("infoNeededActions", "");
        // A missing or empty entry gives an empty list instead of split's single-element result.
        // The result is always a new mutable ArrayList; for example "a,b" gives [a, b].
        return new ArrayList<>(TextUtils.isEmpty(actions) ? new ArrayList<String>() : Arrays.asList(actions.split(",")));
    }

    public void setInfoNeededActions(List<String> actions) {
        // Values are joined with commas without escaping, so an action containing a comma comes
        // back as two entries.
        put("infoNeededActions", TextUtils.join(",", actions));
    }

    public UserProfile getUserData() {
        return UserProfile.load(context);
    }

    public int getStepCount() {
        return sharedPreferences.getInt("stepCount", 0);
    }

    public void setStepCount(int steps) {
        put("stepCount", steps);
    }

    public int getExerciseHours() {
        return sharedPreferences.getInt("exerciseHours", 0);
    }

    public void setExerciseHours(int minutes) {
        put("exerciseHours", minutes);
    }

    public boolean isManualGoalSet() {
        return sharedPreferences.getBoolean("manualGoalSet", false);
    }

    public void setManualGoalSet(boolean manual) {
        put("manualGoalSet", manual);
    }

    public float getManualGoalSetExercise() {
        // Returns -1 when no manual exercise goal has been saved, which keeps it apart from a real
        // goal of 0.
        return sharedPreferences.getFloat("manualGoalExercise", -1f);
    }

    /**
     * An int such as 30 widens to 30.0f and is stored with putFloat, matching getFloat above; an
     * int stored under this key would make getFloat throw ClassCastException.
     */
    public void setManualGoalSetExercise(float minutes) {
        put("manualGoalExercise", minutes);
    }

    public void setManualGoalSetSteps(int steps) {
        put("manualGoalSteps", steps);
    }

    public void setManualGoalSetSleep(int minutes) {
        put("manualGoalSleep", minutes);
    }

    public int getPushNotificationPermission() {
        return sharedPreferences.getInt("pushNotificationPermission", 1);
    }

    public void clearPlanReady() {
        // The key is removed rather than set to false, so afterwards it is absent, as if it had
        // never been set.
        sharedPreferences.edit().remove("planReady").commit();
    }

    public void setUserMigrationTrackerSelectionComplete(boolean complete) {
        put("migrationTrackerSelectionComplete", complete);
    }

    /** A page path (e.g. an FAQ string resource) resolved against the stored base URL; absolute URLs stay as they are. */
    public String resolveUrl(String url) {
        // Falls back from the stored base URL to the default one. HttpUrl.parse returns null for
        // anything that is not a valid http or https URL.
        HttpUrl base = HttpUrl.parse(sharedPreferences.getString(BASE_URL_KEY, sharedPreferences.getString(DEFAULT_BASE_URL_KEY, "")));
        // resolve follows relative-reference rules: against a base whose path ends in /app/, the
        // path faq.html lands under /app/, a path starting with / replaces the whole base path,
        // and an absolute URL replaces everything.
        HttpUrl resolved = base == null || url == null ? null : base.resolve(url);
        // When there is no usable base, url is null, or resolution fails, url comes back
        // unchanged.
        return resolved == null ? url : resolved.toString();
    }
}

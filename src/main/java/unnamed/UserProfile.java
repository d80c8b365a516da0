/*
 * Caches one UserProfile per process and persists it as Gson JSON under a single preferences key.
 * load returns the cached object, or on first use builds it from the stored JSON. Callers change
 * its public fields and pass it to save, which replaces the cached copy and commits the JSON.
 * updateFromResponse copies a server ProfileDataResponse onto that object and saves it. The text
 * getters convert the metric height and weight to the chosen unit system.
 */
package unnamed;

import android.content.Context;

import com.dormelio.evo.retrofitlib.models.ProfileDataResponse;
import com.google.gson.Gson;

import org.joda.time.DateTime;

import java.util.Calendar;

/**
 * The signed-in user's profile as entered on the sign-up and edit screens. One instance is shared
 * per process, so every screen and dial edits the same copy; save() writes it to the preferences.
 */
public class UserProfile {
    private static final String KEY = "userProfile";
    /**
     * Guarded by the class lock through the synchronized static methods. Once loaded, it stays
     * until save replaces it.
     */
    private static UserProfile current;

    public String firstName, lastName, displayName, email, userId, gender, genderLabel;
    /**
     * unitSystem defaults to "M". Only "I" switches the getters to feet and inches and to pounds;
     * any other value, null included, displays metric.
     */
    public String birthDateUs, birthDateDisplay, unitSystem = "M", leaderboardLink;
    /**
     * Whole centimetres and kilograms; display conversion happens in the text getters.
     */
    public int heightCm, weightKg;
    // knob positions of the height dial (activityLevel, stepGoal) and the weight dial (exerciseGoal, sleepGoal)
    public int activityLevel, stepGoal, exerciseGoal, sleepGoal;

    public static synchronized UserProfile load(Context context) {
        if (current == null) {
            String json = new PreferenceStore(context).sharedPreferences.getString(KEY, null);
            // With nothing stored, the result is a blank profile holding only the field defaults.
            current = json == null ? new UserProfile() : new Gson().fromJson(json, UserProfile.class);
        }
        return current;
    }

    public static synchronized void save(Context context, UserProfile profile) {
        current = profile;
        // The cached instance is replaced even by a different object, so later load calls return
        // the saved one. commit writes synchronously.
        new PreferenceStore(context).sharedPreferences.edit().putString(KEY, new Gson().toJson(profile)).commit();
    }

    /** Takes over the profile the server holds for this account (after a device change). */
    public static synchronized void updateFromResponse(Context context, ProfileDataResponse response) {
        UserProfile profile = load(context);
        profile.firstName = response.firstName;
        profile.lastName = response.lastName;
        profile.displayName = response.displayName;
        profile.email = response.emailAddress;
        profile.gender = response.gender;
        // Maps "F" and "M" to their labels. Any other code, null included, is copied as its own
        // label.
        profile.genderLabel = "F".equals(response.gender) ? "Female" : "M".equals(response.gender) ? "Male" : response.gender;
        if (response.dateOfBirth != null) {
            // A missing birth date leaves the previous birth date strings unchanged.
            profile.setBirthDateStrings(DateTime.parse(response.dateOfBirth));
        }
        // Rounded to the nearest whole unit, for example 172.6 cm becomes 173.
        profile.heightCm = Math.round(response.heightInCentimeters);
        profile.weightKg = Math.round(response.weightInKilograms);
        // The server's uom overwrites the "M" default, even when it is null.
        profile.unitSystem = response.uom;
        profile.userId = String.valueOf(response.userId);
        profile.leaderboardLink = response.leaderBoardLink;
        save(context, profile);
    }

    public String getDisplayName() {
        // Falls back to firstName when displayName is null or empty; firstName may itself be null.
        return displayName == null || displayName.isEmpty() ? firstName : displayName;
    }

    public String getHeightText() {
        if ("I".equals(unitSystem)) {
            // Rounds to whole inches, then splits them into feet and inches. For example, 180 cm
            // is 70.87 inches, which rounds to 71 and shows as 5' 11".
            int inches = (int) Math.round(heightCm / 2.54);
            return inches / 12 + "' " + inches % 12 + "\"";
        }
        return heightCm + " cm";
    }

    public String getWeightText() {
        // Pounds are rounded: 70 kg / 0.453592 = 154.32, shown as 154 lbs.
        return "I".equals(unitSystem) ? (int) Math.round(weightKg / 0.453592) + " lbs" : weightKg + " kg";
    }

    public Calendar getBirthDateCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Without a stored birth date, the calendar keeps the current time. The ISO yyyy-MM-dd
        // field is the one parsed back.
        if (birthDateDisplay != null) {
            calendar.setTime(DateTime.parse(birthDateDisplay).toDate());
        }
        return calendar;
    }

    public void setBirthDateStrings(DateTime date) {
        // Keeps two text forms of the same date: US month/day/year, and ISO year-month-day, which
        // getBirthDateCalendar reads back.
        birthDateUs = date.toString("MM/dd/yyyy");
        birthDateDisplay = date.toString("yyyy-MM-dd");
    }
}

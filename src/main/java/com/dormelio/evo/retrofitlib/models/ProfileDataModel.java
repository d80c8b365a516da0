/*
 * Collects profile fields and, at construction, stamps them with the device's current time zone ID
 * and default language code. It has no getters or setters, so every value is fixed once built.
 */
package com.dormelio.evo.retrofitlib.models;

import java.util.Calendar;
import java.util.Locale;

public class ProfileDataModel {
    private String dateOfBirth;
    private String firstName;
    private String gender;
    private float heightInCentimeters;
    private String lastName;
    private String uom;
    private float weightInKilograms;
    private String displayName;
    private boolean welcomeNotification;
    private String timeZone;
    private String language;

    public ProfileDataModel(String dateOfBirth, String firstName, String gender, int heightInCentimeters, String lastName, String uom, int weightInKilograms, String displayName, boolean welcomeMsg) {
        this.dateOfBirth = dateOfBirth;
        this.firstName = firstName;
        this.gender = gender;
        // Height and weight arrive as int and widen to float, so fractional values can't be passed
        // in here; for example, 175 becomes 175.0.
        this.heightInCentimeters = heightInCentimeters;
        this.lastName = lastName;
        this.uom = uom;
        this.weightInKilograms = weightInKilograms;
        this.displayName = displayName;
        this.welcomeNotification = welcomeMsg;
        this.timeZone = Calendar.getInstance().getTimeZone().getID();
        this.language = Locale.getDefault().getLanguage();
    }
}

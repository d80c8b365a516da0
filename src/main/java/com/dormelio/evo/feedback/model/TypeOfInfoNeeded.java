/*
 * Kinds of needed information, with a key for passing one in a Bundle.
 */
package com.dormelio.evo.feedback.model;

public enum TypeOfInfoNeeded {

    DATA_ANOMALY,
    DATA_MISSING,
    SLEEP_DATA_FLAG,
    STRESS_HIGH_WARNING,
    MISSING_AUTH;

    public static final String BUNDLE_KEY = "TypeOfInfoNeeded.BUNDLE_KEY";

}

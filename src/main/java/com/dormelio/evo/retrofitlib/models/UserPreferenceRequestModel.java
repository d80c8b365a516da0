/*
 * Immutable carrier for three preference flags for app alerts, goal notifications and sound, set
 * once through the constructor.
 */
package com.dormelio.evo.retrofitlib.models;

public class UserPreferenceRequestModel {
    private boolean appAlerts;
    private boolean goalNotification;
    private boolean sound;

    public UserPreferenceRequestModel(boolean appAlerts, boolean goalNotification, boolean sound) {
        this.appAlerts = appAlerts;
        this.goalNotification = goalNotification;
        this.sound = sound;
    }
}

/*
 * Holds a version string, a device type and a forceUpgrade flag.
 */
package com.dormelio.evo.retrofitlib.models;

public class AppVersionResponse {

    public String version;

    private String deviceType;

    public boolean forceUpgrade;
}

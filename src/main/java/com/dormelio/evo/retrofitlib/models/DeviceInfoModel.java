/*
 * Collects device and app details plus an otp value into one Gson-mapped object. It is filled
 * either by Gson or by copying the public fields of the nested Builder into a new instance.
 */
package com.dormelio.evo.retrofitlib.models;

import com.google.gson.annotations.SerializedName;

/**
 * Device details exchanged as JSON. Each key comes from the field's SerializedName annotation, so
 * renaming a Java field leaves the wire name unchanged.
 */
public class DeviceInfoModel {

    @SerializedName(value = "deviceModel")
    private String mDeviceModel;

    @SerializedName(value = "deviceOsVersion")
    private String mDeviceOsVersion;

    @SerializedName(value = "platform")
    private String mPlatform;

    @SerializedName(value = "uniqueDeviceIdentifier")
    private String mUniqueIdentifier;

    @SerializedName(value = "otp")
    private String otp;

    @SerializedName(value = "timeZone")
    private String mTimeZone;

    @SerializedName(value = "deviceManufacturer")
    private String mDeviceManufacturer;

    @SerializedName(value = "currentAppVersion")
    private String mCurrentAppVersion;

    public DeviceInfoModel() {

    }

    /**
     * Callers assign the public builder fields directly and then call build. There are no setters
     * or checks, so any field left unset becomes null in the model.
     */
    public static class Builder {
        public String mCurrentAppVersion;
        public String mDeviceManufacturer;
        public String mDeviceModel;
        public String mDeviceOsVersion;
        public String mPlatform;
        public String mUniqueIdentifier;
        public String otp;
        /**
         * The builder names this timeZone, but build copies it into mTimeZone, which serializes
         * under the timeZone key.
         */
        public String timeZone;

        /**
         * Each call creates a new model, so one builder can produce several independent models.
         * Reassigning a builder field afterwards does not change models that were already built.
         */
        public final DeviceInfoModel build() {
            DeviceInfoModel model = new DeviceInfoModel();
            model.mCurrentAppVersion = mCurrentAppVersion;
            model.mDeviceManufacturer = mDeviceManufacturer;
            model.mDeviceModel = mDeviceModel;
            model.mDeviceOsVersion = mDeviceOsVersion;
            model.mPlatform = mPlatform;
            model.mUniqueIdentifier = mUniqueIdentifier;
            model.otp = otp;
            model.mTimeZone = timeZone;
            return model;
        }
    }
}

/*
 * Carries one data source's acceptance values plus oauthToken and oauthSecret strings, filled
 * either by Gson or by copying fields from the nested Builder.
 */
package com.dormelio.evo.retrofitlib.models;

import com.google.gson.annotations.SerializedName;

/**
 * JSON model for one data source. Each field uses the key in its SerializedName annotation, not the Java
 * field name.
 */
public class DataSourceModel {

    @SerializedName(value = "acceptanceDate")
    private String mAcceptanceDate;

    @SerializedName(value = "acceptanceVersion")
    private String mAcceptanceVersion;

    @SerializedName(value = "dataSource")
    public String mDataSource;

    @SerializedName(value = "historicalData")
    private String mHistoricalData;

    @SerializedName(value = "oauthSecret")
    public String mOauthSecret;

    @SerializedName(value = "oauthToken")
    public String mOauthToken;

    public DataSourceModel() {
    }

    /**
     * Callers set the public builder fields directly and then call build. The builder has no
     * historicalData field, so a built model always leaves mHistoricalData null.
     */
    public static class Builder {
        public String mAcceptanceDate;
        public String mAcceptanceVersion;
        public String mDataSource;
        public String mOauthSecret;
        public String mOauthToken;

        /**
         * Each call creates a new model, and any builder field left unset is copied as null.
         */
        public final DataSourceModel build() {
            DataSourceModel model = new DataSourceModel();
            model.mAcceptanceDate = mAcceptanceDate;
            model.mAcceptanceVersion = mAcceptanceVersion;
            model.mDataSource = mDataSource;
            model.mOauthSecret = mOauthSecret;
            model.mOauthToken = mOauthToken;
            return model;
        }
    }
}

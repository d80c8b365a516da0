/*
 * Gson wrapper whose dataSources JSON array fills a list of DataSourceModel entries; it has no
 * accessors.
 */
package com.dormelio.evo.retrofitlib.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DataSourcesModel {

    @SerializedName(value = "dataSources")
    private List<DataSourceModel> mDataSourceModels;

    public DataSourcesModel() {
    }
}

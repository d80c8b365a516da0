package com.dormelio.evo.retrofitlib.models;

import java.util.List;

import unnamed.JsonName;

public class DataSourcesModel {

    /**
     * Mapped to the "dataSources" key. It is null after the no-argument constructor.
     */
    @JsonName(value = "dataSources")
    private List<DataSourceModel> mDataSourceModels;

    public DataSourcesModel() {
    }
}

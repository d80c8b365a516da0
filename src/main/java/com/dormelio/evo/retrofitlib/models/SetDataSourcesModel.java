/*
 * Wraps a list that Gson serializes as dataSources; the private constructor leaves Builder.build
 * as the only way to create one.
 */
package com.dormelio.evo.retrofitlib.models;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SetDataSourcesModel {

    @SerializedName(value = "dataSources")
    public List<DataSourceModel> mDataSourceModels;

    private SetDataSourcesModel() {}

    public static class Builder{
        public List<DataSourceModel> mDataSourceModels;

        public SetDataSourcesModel build(){
            SetDataSourcesModel setDataSourcesModel = new SetDataSourcesModel();
            // The builder's list reference is assigned, not copied, so later changes to that list
            // show in the built model.
            setDataSourcesModel.mDataSourceModels = mDataSourceModels;
            return setDataSourcesModel;
        }

    }
}

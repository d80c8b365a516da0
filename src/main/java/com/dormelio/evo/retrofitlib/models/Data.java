/*
 * Gson model that maps the JSON key FocusArea to one string field.
 */
package com.dormelio.evo.retrofitlib.models;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName(value = "FocusArea")
    String FocusArea;
}

package com.dormelio.evo.retrofitlib.models;

import unnamed.JsonName;

/**
 * Single-field model whose JSON key "FocusArea" matches the field name.
 */
public class Data {
    @JsonName(value = "FocusArea")
    String FocusArea;
}

/*
 * Holds result, description and questions, all as strings, with no accessors.
 */
package com.dormelio.evo.retrofitlib.models;

public class GetArchTypeQuestionModel {
    private String result;
    private String description;
    private String questions;
}

/*
 * Response holder for a numeric result code and a description.
 */
package com.dormelio.evo.retrofitlib.models;

public class AcceptTNCResponse {
    private int result;
    private String description;
}

/*
 * Response holder with one public string field named pto.
 */
package com.dormelio.evo.retrofitlib.models;

public class AccessResCodeModel {
    public String pto;
}

/*
 * Holds an htmlLink string and a tncAccepted flag as public fields.
 */
package com.dormelio.evo.retrofitlib.models;

public class GetTNCResponse {
    public String htmlLink;
    public boolean tncAccepted;
}

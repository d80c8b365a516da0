/*
 * Request body carrying a tncAccepted flag initialised to true.
 */
package com.dormelio.evo.retrofitlib.models;

public class AcceptTNCRequest {
    private boolean tncAccepted = true;
}

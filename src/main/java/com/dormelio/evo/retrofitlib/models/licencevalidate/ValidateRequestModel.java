/*
 * Request body for validateLicense, carrying the registration code given to the constructor.
 */
package com.dormelio.evo.retrofitlib.models.licencevalidate;

public class ValidateRequestModel {
    private String registrationCode;

    public ValidateRequestModel(String code) {
        this.registrationCode = code;
    }

}

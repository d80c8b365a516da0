package com.dormelio.evo.retrofitlib.models;

public class ForgotPasswordRequestModel {

    // region Fields
    private String emailAddress;
    // endregion

    // region Constructors
    /**
     * Constructor for forgot password request.
     */
    public ForgotPasswordRequestModel(String emailAddress) {
        // The address is kept as passed, with no null or format check here.
        this.emailAddress = emailAddress;
    }
    // endregion
}

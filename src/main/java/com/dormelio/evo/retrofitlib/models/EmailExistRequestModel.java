package com.dormelio.evo.retrofitlib.models;

public class EmailExistRequestModel {

    // region Fields
    private String emailAddress;
    // endregion

    // region Constructors
    /**
     * Constructor for email exist request.
     */
    public EmailExistRequestModel(String emailAddress) {
        // The address is stored as given, with no null or format check here.
        this.emailAddress = emailAddress;
    }
    // endregion
}

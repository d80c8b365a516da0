/*
 * Holds login request values: an email address, a unique device identifier, a password and a
 * DeviceInfoModel.
 */
package com.dormelio.evo.retrofitlib.models;

public class LoginRequestModel {

    // region Fields
    private String emailAddress;
    private String uniqueDeviceIdentifier;
    private String password;
    /**
     * The constructor does not set this; it stays null until a caller assigns it.
     */
    public DeviceInfoModel device;
    // endregion

    // region Constructors
    /**
     * Constructor for login request.
     */
    public LoginRequestModel(String emailAddress, String uniqueDeviceIdentifier, String password) {
        this.emailAddress = emailAddress;
        this.uniqueDeviceIdentifier = uniqueDeviceIdentifier;
        this.password = password;
    }
    // endregion
}

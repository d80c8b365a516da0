/*
 * Holds the fields of a user registration: a registration code, device identifier, email, names,
 * user name and password, set once through the constructor.
 */
package com.dormelio.evo.retrofitlib.models;

public class RegisterUser {
    private String registrationCode;
    private String uniqueDeviceIdentifier;
    private String emailAddress;
    private String firstName;
    private String lastName;
    private String userName;
    private String password;
    /**
     * Public and not set by the constructor, so it stays null until a caller assigns it.
     */
    public DeviceInfoModel device;

    public RegisterUser(String registrationCode, String uniqueDeviceIdentifier, String emailAddress, String firstName, String lastName, String userName, String password) {
        this.registrationCode = registrationCode;
        this.uniqueDeviceIdentifier= uniqueDeviceIdentifier;
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.password = password;
    }
}

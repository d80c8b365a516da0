/*
 * Holds three public strings: a session token, a token and a tncHtmlLink value.
 */
package com.dormelio.evo.retrofitlib.models;

public class RegisterUserResponse {
    public String sessionToken;
    public String token;
    public String tncHtmlLink;
}

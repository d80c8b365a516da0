/*
 * Response fields for an email existence check: a flag, a message and a private code.
 */
package com.dormelio.evo.retrofitlib.models;

public class EmailExistResponse {
    public boolean exist;
    public String message;
    private String code;
}

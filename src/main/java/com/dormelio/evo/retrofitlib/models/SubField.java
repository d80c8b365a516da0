/*
 * Plain holder of a code and a message with no serialization methods of its own.
 */
package com.dormelio.evo.retrofitlib.models;

public class SubField {
    private String code;

    String message;
}

/*
 * Plain holder for an error Code, a Message and a Fields list, with no accessors.
 */
package com.dormelio.evo.retrofitlib.models;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ErrorResponse {

    private String Code;
    private String Message;
    private ArrayList<Field> Fields;
}

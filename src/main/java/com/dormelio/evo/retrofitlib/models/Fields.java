/*
 * Empty class with no fields, constructors or methods beyond the default.
 */
package com.dormelio.evo.retrofitlib.models;

public class Fields {
}

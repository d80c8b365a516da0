/*
 * Empty model whose nested Builder class has no fields or methods.
 */
package com.dormelio.evo.retrofitlib.models;

public class DataModel {
    public static class Builder {
    }
}

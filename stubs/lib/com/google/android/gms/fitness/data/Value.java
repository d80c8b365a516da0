// Stand-in for Google Fit's com.google.android.gms.fitness.data.Value (play-services-fitness).
package com.google.android.gms.fitness.data;

public final class Value {
    private final int format;
    private float value;

    Value(int format) {
        this.format = format;
    }

    public int asInt() {
        if (format != Field.FORMAT_INT32) {
            throw new IllegalStateException("Value is not in int format");
        }
        return (int) value;
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        return value;
    }

    /**
     * No format check here; Google Fit throws when an int is set on a field that is not INT32.
     */
    public void setInt(int v) {
        value = v;
    }
}

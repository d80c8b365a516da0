// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-basement).
package com.google.android.gms.common;

/**
 * toString here names only SUCCESS and CANCELED, while Play services names every known code.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 13;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        String name = statusCode == SUCCESS ? "SUCCESS" : statusCode == CANCELED ? "CANCELED" : "UNKNOWN_ERROR_CODE(" + statusCode + ")";
        return "ConnectionResult{statusCode=" + name + ", resolution=null, message=null}";
    }
}

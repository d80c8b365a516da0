// Stand-in for Google Play services' com.google.android.gms.common.api.Status (play-services-basement).
package com.google.android.gms.common.api;

/**
 * toString here prints the raw code, whereas Play services prints its name, such as SUCCESS.
 */
public final class Status implements Result {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null}";
    }
}

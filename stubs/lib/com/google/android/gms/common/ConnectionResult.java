// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (play-services-basement).
package com.google.android.gms.common;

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

    static String codeName(int code) {
        switch (code) {
            case SUCCESS: return "SUCCESS";
            case CANCELED: return "CANCELED";
            default: return "UNKNOWN_ERROR_CODE(" + code + ")";
        }
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + codeName(statusCode) + ", resolution=null, message=null}";
    }
}

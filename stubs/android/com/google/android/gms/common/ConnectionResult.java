package com.google.android.gms.common;

/**
 * Stand-in for Play Services' ConnectionResult (not served by any registry): the outcome of
 * connecting a GoogleApiClient or of asking whether Play Services is on the device.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}

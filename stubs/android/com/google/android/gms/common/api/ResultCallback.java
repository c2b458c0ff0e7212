package com.google.android.gms.common.api;

/** Stand-in for Play Services' ResultCallback (not served by any registry). */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}

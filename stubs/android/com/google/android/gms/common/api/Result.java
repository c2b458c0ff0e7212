package com.google.android.gms.common.api;

/** Stand-in for Play Services' Result (not served by any registry). */
public interface Result {
    Status getStatus();
}

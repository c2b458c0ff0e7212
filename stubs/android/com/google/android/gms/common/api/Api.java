package com.google.android.gms.common.api;

/** Stand-in for Play Services' Api (not served by any registry): names an API a client uses. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

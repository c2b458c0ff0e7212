/*
 * Holds one permission name as a string constant for the app's code.
 */
package com.beltavel.ninetofivewatchface;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
            "example.sampleapp.gcm.permission.C2D_MESSAGE";
    }
}

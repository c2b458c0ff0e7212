package com.google.android.gms.wearable;

/** Stand-in for Play Services' PutDataRequest (not served by any registry): bytes for a path of the local node. */
public class PutDataRequest {
    final String path;
    final byte[] data;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}

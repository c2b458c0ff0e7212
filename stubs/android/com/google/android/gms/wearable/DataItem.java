package com.google.android.gms.wearable;

import android.net.Uri;

/** Stand-in for Play Services' DataItem (not served by any registry): bytes stored at a uri. */
public class DataItem {
    private final Uri uri;
    private final byte[] data;

    public DataItem(Uri uri, byte[] data) {
        this.uri = uri;
        this.data = data;
    }

    public Uri getUri() {
        return uri;
    }

    public byte[] getData() {
        return data;
    }
}

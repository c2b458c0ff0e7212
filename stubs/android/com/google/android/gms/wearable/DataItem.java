package com.google.android.gms.wearable;

/** Stand-in for Play Services' DataItem (not served by any registry): the bytes stored at a uri. */
public class DataItem {
    private final byte[] data;

    public DataItem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}

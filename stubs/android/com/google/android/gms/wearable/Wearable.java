package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Play Services' Wearable (not served by any registry) and the paired watch behind
 * it: one in-memory data layer per process.
 */
public class Wearable {
    public static final Api API = new Api("Wearable.API");
    public static final DataApi DataApi = new DataApi();
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();

    /** Forgets every item, message and paired node. */
    public static void reset() {
        DataApi.items.clear();
        MessageApi.sent.clear();
        NodeApi.pairedNodes.clear();
    }
}

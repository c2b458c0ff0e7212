package com.google.android.gms.wearable;

/** Stand-in for Play Services' Node (not served by any registry): a device of the data layer. */
public class Node {
    private final String id;
    private final String displayName;

    public Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}

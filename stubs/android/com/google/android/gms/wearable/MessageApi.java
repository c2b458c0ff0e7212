package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Play Services' MessageApi (not served by any registry). Messages are kept, in the
 * order sent, so a run can read them back.
 */
public class MessageApi {

    public static class Message {
        public final String nodeId;
        public final String path;
        public final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }
    }

    public final List<Message> sent = new CopyOnWriteArrayList<>();

    public PendingResult<Status> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        sent.add(new Message(nodeId, path, data));
        return new PendingResult<>(Status.SUCCESS);
    }
}

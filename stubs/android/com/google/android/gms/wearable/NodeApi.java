package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Services' NodeApi (not served by any registry): this device's own node, and
 * the watches paired with it (none until a run pairs one).
 */
public class NodeApi {
    public static final Node LOCAL_NODE = new Node("local", "This device");

    /** The paired nodes; a run adds a watch here. */
    public final List<Node> pairedNodes = new ArrayList<>();

    public static class GetConnectedNodesResult implements Result {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    public static class GetLocalNodeResult implements Result {
        public Node getNode() {
            return LOCAL_NODE;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        return new PendingResult<>(new GetConnectedNodesResult(new ArrayList<>(pairedNodes)));
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        return new PendingResult<>(new GetLocalNodeResult());
    }
}

package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Play Services' DataApi (not served by any registry): the data items of every
 * node, kept in memory by their uri, wear://node/path.
 */
public class DataApi {
    /** Data items by uri; a run puts a paired watch's items here. */
    public final Map<String, DataItem> items = new ConcurrentHashMap<>();

    public static class DataItemResult implements Result {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        /** The item, or null when there is none at the uri. */
        public DataItem getDataItem() {
            return dataItem;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    public static Uri uri(String nodeId, String path) {
        return new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return new PendingResult<>(new DataItemResult(items.get(uri.toString())));
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Uri uri = uri(NodeApi.LOCAL_NODE.getId(), request.path);
        DataItem item = new DataItem(request.data);
        items.put(uri.toString(), item);
        return new PendingResult<>(new DataItemResult(item));
    }
}

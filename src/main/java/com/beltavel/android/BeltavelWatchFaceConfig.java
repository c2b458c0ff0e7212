package com.beltavel.android;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Reads and writes this device's own config data item at BeltavelConst.PATH_WITH_FEATURE.
 */
public final class BeltavelWatchFaceConfig {

    public interface FetchConfigDataMapCallback {
        /**
         * Gets the config DataMap, which is empty when no config item has been written yet.
         */
        void onConfigDataMapFetched(DataMap config);
    }

    /**
     * Hands the callback the DataMap of the local node's config data item.
     */
    public static void fetchConfigDataMap(final GoogleApiClient client, final FetchConfigDataMapCallback callback) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>() {
            @Override
            public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult) {
                Uri uri = new Uri.Builder()
                        .scheme("wear")
                        .path(BeltavelConst.PATH_WITH_FEATURE)
                        .authority(getLocalNodeResult.getNode().getId())
                        .build();
                Wearable.DataApi.getDataItem(client, uri).setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult dataItemResult) {
                        if (dataItemResult.getStatus().isSuccess() && dataItemResult.getDataItem() != null) {
                            callback.onConfigDataMapFetched(DataMapItem.fromDataItem(dataItemResult.getDataItem()).getDataMap());
                        } else {
                            callback.onConfigDataMapFetched(new DataMap());
                        }
                    }
                });
            }
        });
    }

    /**
     * Merges the given keys into the local config data item and writes it back; keys not given
     * keep their values.
     */
    public static void overwriteKeysInConfigDataMap(final GoogleApiClient client, final DataMap configKeysToOverwrite) {
        fetchConfigDataMap(client, new FetchConfigDataMapCallback() {
            @Override
            public void onConfigDataMapFetched(DataMap currentConfig) {
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(BeltavelConst.PATH_WITH_FEATURE);
                DataMap configToPut = putDataMapRequest.getDataMap();
                configToPut.putAll(currentConfig);
                configToPut.putAll(configKeysToOverwrite);
                Wearable.DataApi.putDataItem(client, putDataMapRequest.asPutDataRequest());
            }
        });
    }

    private BeltavelWatchFaceConfig() {
    }
}

/*
 * Fetches one page of a cloud camera's health history and turns the JSON reply into table rows.
 * The camera is found by the channel's server guid, and Cloud receives a GetDeviceHealthHistory
 * handler. That handler walks the array from oldest to newest, merges connection and SD card
 * entries into combined rows, and calls pushHistory with the rows newest first and the raw record
 * count. Replies that arrive after the interactor or the presenter is gone are dropped.
 */
package dssl.client.screens.cloudchannel.history;

import android.os.Bundle;

import dssl.client.network.Response;
import dssl.client.network.handlers.JsonResponseHandler;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.CloudCamera;
import dssl.client.screens.cloudchannel.CloudDataLayerDoorway;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthHistoryTableInteractor implements HealthHistoryContracts.IInteractor {
    protected CloudDataLayerDoorway doorway;

    private Cloud cloud;
    private Bundle arguments;
    private ChannelId containedChannelId;

    /**
     * Held weakly so this interactor never keeps the presenter alive; the presenter holds the
     * interactor in a field.
     */
    private WeakReference<HealthHistoryContracts.IPresenter> weakPresenter;

    public HealthHistoryTableInteractor(HealthHistoryContracts.IPresenter presenter, CloudDataLayerDoorway doorway, Cloud cloud, Bundle args) {
        weakPresenter = new WeakReference<>(presenter);
        this.doorway = doorway;
        this.cloud = cloud;
        arguments = args;
        // args must be non-null and carry the channel id before any request is made.
        loadArguments();
    }

    @Override
    public void requestDeviceHealthHistory(int offset, int expectedNumberOfRecords) {
        CloudCamera camera = cloud.getCameraByDeviceGuid(containedChannelId.server);
        // With no known camera, no request is sent and no pushHistory call follows.
        if (camera == null) {
            return;
        }
        cloud.getDeviceHealthHistory(containedChannelId, offset, expectedNumberOfRecords, new GetDeviceHealthHistory(this), camera);
    }

    private void loadArguments() {
        containedChannelId = arguments.getParcelable("channel_id");
    }

    private static long getTimestampFromJsonEntry(JSONObject healthObject) throws JSONException {
        // Integer division truncates the value: a stored "12345678" yields 12345.
        return Long.valueOf(healthObject.getString("ih_timestamp"))/1000;
    }

    private static class GetDeviceHealthHistory extends JsonResponseHandler {
        /**
         * Held weakly so that a slow reply does not keep the interactor alive.
         */
        WeakReference<HealthHistoryTableInteractor> weakReceptor;

        GetDeviceHealthHistory(HealthHistoryTableInteractor receptor) {
            weakReceptor = new WeakReference<>(receptor);
        }

        @Override
        public void process(Response resp) {
            HealthHistoryTableInteractor receptor = weakReceptor.get();
            if (receptor == null) {
                return;
            }
            HealthHistoryContracts.IPresenter presenter = receptor.weakPresenter.get();
            if (presenter == null) {
                return;
            }
            // These defaults stand when success is not 1 or the ih array is missing, so the
            // presenter receives null and 0, which is its failure case.
            LinkedList<HistoryEntryEntity> response = null;
            int numberOfReceivedRecords = 0;
            try {
                JSONObject jsonResp = new JSONObject(resp.received_string);
                JSONArray history = null;
                if (jsonResp.optInt("success", 0) == 1) {
                    history = jsonResp.optJSONArray("ih");
                }
                if (history != null) {
                    long entryTimestamp;
                    long previousTimestamp = 0;
                    // These values carry over between iterations, so each row holds the latest
                    // connection and SD card state seen so far. The connection starts as red until
                    // a connection entry appears.
                    int isRed = 1;
                    String sdCardCondition = "", healthCondition = "";
                    response = new LinkedList<>();
                    // Counts every raw record, including skipped and merged ones, so the
                    // presenter's offset follows the server's paging rather than the number of
                    // rows.
                    numberOfReceivedRecords = history.length();
                    // Walk from the oldest entry; an entry sharing the previous timestamp replaces it
                    for (int i = history.length()-1; i >= 0; i--) {
                        JSONObject healthEntry = history.getJSONObject(i);
                        String healthType = healthEntry.optString("ih_type", "NO TYPE");
                        if (healthType.contains("Connection")) {
                            entryTimestamp = getTimestampFromJsonEntry(healthEntry);
                            healthCondition = healthEntry.optString("ih_value", "");
                            isRed = healthEntry.getInt("ih_red");
                        } else if (healthType.contains("SD card")) {
                            entryTimestamp = getTimestampFromJsonEntry(healthEntry);
                            sdCardCondition = healthEntry.optString("ih_value", "");
                        } else {
                            // An unknown type produces no row and leaves previousTimestamp
                            // unchanged.
                            receptor.doorway.logDebug(getClass().getSimpleName(), "Unknown ih_type at history refresh: " + healthType);
                            continue;
                        }
                        if (entryTimestamp == previousTimestamp) {
                            // Example, oldest first: a Connection entry at 5 adds row(5,
                            // connection). An SD card entry at 5 then removes that row and adds
                            // row(5, connection + SD card), so one merged row remains.
                            if (!response.isEmpty()) {
                                response.removeFirst();
                            }
                        }
                        // Adding at the front while walking from oldest to newest leaves the list
                        // newest first.
                        response.addFirst(new HistoryEntryEntity(entryTimestamp, isRed, sdCardCondition, healthCondition));
                        previousTimestamp = entryTimestamp;
                    }
                }
            } catch (JSONException e) {
                // A parse error discards any partial rows. The record count may already hold the
                // array length, but the presenter ignores it when the list is null.
                response = null;
                receptor.doorway.logDebug(getClass().getSimpleName(), "Error at health receiving");
            }
            presenter.pushHistory(response, numberOfReceivedRecords);
        }

        @Override
        public void failed(Response resp) {
            HealthHistoryTableInteractor receptor = weakReceptor.get();
            if (receptor == null) {
                return;
            }
            HealthHistoryContracts.IPresenter presenter = receptor.weakPresenter.get();
            if (presenter == null) {
                return;
            }
            // A transport failure is reported the same way as an unusable reply.
            presenter.pushHistory(null, 0);
        }
    }
}

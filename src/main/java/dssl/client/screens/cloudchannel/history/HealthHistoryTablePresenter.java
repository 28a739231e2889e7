/*
 * Keeps the health history rows for one channel and feeds them to a weakly held view. If the
 * camera is not known yet, fillTable resets paging and waits for a session event; otherwise it
 * requests the next page of 100 records from the current offset. pushHistory appends each page and
 * clears the list first after a reset. fillEntry turns one row into a condition, an SD card
 * picture and time text.
 */
package dssl.client.screens.cloudchannel.history;

import android.os.Bundle;

import dssl.client.R;
import dssl.client.eventbus.Subscribe;
import dssl.client.events.SessionAvailableEvent;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.CloudCamera;
import dssl.client.restful.Server;
import dssl.client.screens.cloudchannel.CloudDataLayerDoorway;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HealthHistoryTablePresenter implements HealthHistoryContracts.IPresenter {

    private WeakReference<HealthHistoryContracts.IView> weakView;
    private ChannelId containedChannelId;

    private Bundle arguments;
    private CloudDataLayerDoorway doorway;
    protected HealthHistoryContracts.IInteractor interactor;

    /**
     * True on creation and after discardHistoryOnRefresh; the next pushHistory clears the list
     * before appending.
     */
    private boolean needFullRefresh = true;
    /**
     * Counts the raw server records consumed so far, not the rows, and is sent as the next
     * request's offset.
     */
    private int offset = 0;
    private final Object historyLock = new Object();
    private List<HistoryEntryEntity> history = new LinkedList<>();
    /**
     * Set by the first pushHistory, whether it succeeded or failed, and never cleared.
     */
    private boolean gotResponse = false;

    public HealthHistoryTablePresenter(HealthHistoryContracts.IView view, CloudDataLayerDoorway doorway, Cloud cloud, Bundle args) {
        weakView = new WeakReference<>(view);
        arguments = args;
        this.doorway = doorway;
        loadArguments();
        // Built after loadArguments; the interactor reads the channel id from the same bundle by
        // itself.
        interactor = new HealthHistoryTableInteractor(this, doorway, cloud, args);
    }

    @Override
    public void fillTable() {
        HealthHistoryContracts.IView view = weakView.get();
        if (view == null) {
            return;
        }
        Cloud cloud = Cloud.getInstance();
        CloudCamera camera = cloud.getCameraByDeviceGuid(containedChannelId.server);
        view.setRefreshing(true);
        if (camera == null) {
            // There is no camera yet, so paging restarts from zero and sessionAvailable issues the
            // request later.
            discardHistoryOnRefresh();
            doorway.getCloudSubscription().subscribe(this);
        } else {
            requestDeviceHealthHistory();
        }
    }

    @Subscribe
    public void sessionAvailable(SessionAvailableEvent event) {
        // Only a session that became available triggers a request; other states keep the
        // subscription.
        if (event.serverAvailabilityState != Server.AvailabilityState.AVAILABLE) {
           return;
        }
        doorway.logDebug(getClass().getSimpleName(), "Cloud connection (re)created, requesting health");
        // Unsubscribing first means one available session yields one request, which is then posted
        // to the main thread.
        doorway.getCloudSubscription().unsubscribe(this);
        doorway.runOnMainThread(this::requestDeviceHealthHistory);
    }

    @Override
    public void requestDeviceHealthHistory() {
        // Pages hold 100 records: after two full pages the offset is 200.
        interactor.requestDeviceHealthHistory(offset, 100);
    }

    @Override
    public void discardHistoryOnRefresh() {
        needFullRefresh = true;
        offset = 0;
    }

    @Override
    public void pushHistory(List<HistoryEntryEntity> response, int expectedNumber) {
        HealthHistoryContracts.IView view = weakView.get();
        if (view == null) {
            return;
        }
        gotResponse = true;
        view.setRefreshing(false);
        // The list is cleared on the first reply, not when the refresh starts, so old rows stay in
        // the list until new data arrives.
        if (needFullRefresh) {
            resetHistoryAndOffset(view);
            needFullRefresh = false;
        }
        if (response != null) {
            synchronized (historyLock) {
                history.addAll(response);
            }
            // Example: with offset 100, a reply of 100 raw records merged into 80 rows adds 80
            // rows and moves the offset to 200.
            offset += expectedNumber;
        } else {
            // A failed or unparsed reply replaces the list with an empty one and restarts paging
            // from zero.
            synchronized (historyLock) {
                history = new LinkedList<>();
            }
            offset = 0;
        }
        view.invaldateHistoryList();
    }

    @Override
    public int getHistoryEntryCount() {
        synchronized (historyLock) {
            return history.size();
        }
    }

    @Override
    public boolean hasResponse() {
        return gotResponse;
    }

    @Override
    public void fillEntry(HealthHistoryContracts.HealthEntryViewInterface entryView, int entryPos) {
        HistoryEntryEntity entry;
        try {
            entry = history.get(entryPos);
            // isRed 0 means healthy and any other value means failure. A failure is labelled as an
            // authorization failure when its text mentions the user name in English or Russian.
            if (entry.isRed == 0) {
                entryView.setHealthCondition(doorway.getContextString(R.string.ok), HealthHistoryContracts.HealthEntryViewInterface.HealthCondition.GOOD);
            } else {
                if (entry.healthCondition.contains("username") ||
                        entry.healthCondition.contains("имя пользователя")) {
                    entryView.setHealthCondition(doorway.getContextString(R.string.authorization_failure), HealthHistoryContracts.HealthEntryViewInterface.HealthCondition.BAD);
                } else {
                    entryView.setHealthCondition(doorway.getContextString(R.string.error), HealthHistoryContracts.HealthEntryViewInterface.HealthCondition.BAD);
                }
            }

            // Only "absent" and "installed" are recognized; an empty or any other value shows as
            // not available.
            switch (entry.sdCardCondition) {
                case "absent":
                    entryView.setSdCardPicture(HealthHistoryContracts.HealthEntryViewInterface.SdCardCondition.ABSENT);
                    break;
                case "installed":
                    entryView.setSdCardPicture(HealthHistoryContracts.HealthEntryViewInterface.SdCardCondition.AVAILABLE);
                    break;
                default:
                    entryView.setSdCardPicture(HealthHistoryContracts.HealthEntryViewInterface.SdCardCondition.NOT_AVAILABLE);
            }

            // The stored timestamp is used as milliseconds since the epoch.
            Date dateTime = new Date(entry.timestamp);
            //NOTE case-sensitive
            String countryCode = doorway.getContextString(R.string.country_code);
            // Only an exact lowercase match counts. These codes get a fixed pattern of day, short
            // month, year and 24-hour time in the default locale; other codes use the platform's
            // default date-time format.
            if (countryCode.equals("ru") || countryCode.equals("ua")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault());
                entryView.setTimeText(dateFormat.format(dateTime));
            } else {
                entryView.setTimeText(SimpleDateFormat.getDateTimeInstance().format(dateTime));
            }

        } catch(Exception e) {
            // Any failure, including a position past the end of the list, leaves a blank row with
            // unknown condition and no SD card.
            entryView.setHealthCondition("", HealthHistoryContracts.HealthEntryViewInterface.HealthCondition.UNKNOWN);
            entryView.setTimeText("");
            entryView.setSdCardPicture(HealthHistoryContracts.HealthEntryViewInterface.SdCardCondition.NOT_AVAILABLE);
        }
    }

    private void resetHistoryAndOffset(HealthHistoryContracts.IView view) {
        synchronized (historyLock) {
            history.clear();
        }
        view.resetNumberOfLastHistoryItem();
    }

    private void loadArguments() {
        containedChannelId = arguments.getParcelable("channel_id");
    }
}

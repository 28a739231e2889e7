/*
 * Lists a cloud channel's health history in a ListView and pages more in while scrolling. The
 * presenter is built in onCreateView with the screen's arguments and holds the entries. Each
 * onStart asks it to discard its history and fill the table. invaldateHistoryList publishes the
 * presenter's entry count to the adapter on the main thread. The adapter knows only that count and
 * has the presenter fill one EntryView per row.
 */
package dssl.client.screens.cloudchannel.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.restful.Cloud;
import dssl.client.screens.NestedScreen;
import dssl.client.screens.cloudchannel.CloudDataLayerDoorway;

/**
 * Health history of a cloud channel (argument "channel_id"), one row per entry. Scrolling to the
 * last row requests the next page.
 */
public class HealthHistoryTableView extends NestedScreen implements HealthHistoryContracts.IView {

    private HealthHistoryContracts.IPresenter presenter;
    private final HistoryAdapter adapter = new HistoryAdapter();
    /**
     * Row total at which the last page request was made; a request fires only when the list has
     * grown past it, and resetNumberOfLastHistoryItem puts it back to 0.
     */
    private int numberOfLastHistoryItem = 0;
    /**
     * Count the adapter reports; written only on the main thread, next to notifyDataSetChanged, so
     * the list never sees it change between notifications.
     */
    private int shownCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new HealthHistoryTablePresenter(this, new CloudDataLayerDoorway(), Cloud.getInstance(), getArguments());
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The next page is requested once per new last row.
                if (total > 0 && first + visible == total && total > numberOfLastHistoryItem) {
                    // E.g. with 20 rows and 8 visible from row 12, 12 + 8 = 20 reaches the end;
                    // the mark becomes 20, so further scroll events at 20 rows request nothing
                    // until the total rises.
                    numberOfLastHistoryItem = total;
                    presenter.requestDeviceHealthHistory();
                }
            }
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.discardHistoryOnRefresh();
        presenter.fillTable();
    }

    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.health_history);
    }

    @Override
    public void setRefreshing(boolean refreshing) {}

    @Override
    public void invaldateHistoryList() {
        // The presenter calls this from the cloud request's thread: the list learns its new size on the main thread.
        MainActivity.runOnMainThread(() -> {
            shownCount = presenter.getHistoryEntryCount();
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void resetNumberOfLastHistoryItem() {
        numberOfLastHistoryItem = 0;
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused when offered, but a new EntryView is filled each time,
            // so no text carries over from the previous row.
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            row.setPadding(32, 16, 32, 16);
            EntryView entry = new EntryView();
            presenter.fillEntry(entry, position);
            // Two lines: the time, then the condition, with ", SD: " and the SD state's string
            // form appended unless the state is NOT_AVAILABLE or was never set.
            row.setText(entry.time + "\n" + entry.condition + (entry.sdCard == null ? "" : ", SD: " + entry.sdCard));
            return row;
        }
    }

    private static class EntryView implements HealthHistoryContracts.HealthEntryViewInterface {
        String condition = "";
        String time = "";
        SdCardCondition sdCard;

        @Override
        public void setHealthCondition(String conditionDescription, HealthCondition condition) {
            this.condition = conditionDescription;
        }

        @Override
        public void setTimeText(String timeText) {
            time = timeText;
        }

        @Override
        public void setSdCardPicture(SdCardCondition sdCardCondition) {
            sdCard = sdCardCondition == SdCardCondition.NOT_AVAILABLE ? null : sdCardCondition;
        }
    }
}

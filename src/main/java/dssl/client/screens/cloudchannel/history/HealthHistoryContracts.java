/*
 * Contract for the health history table, split into presenter, view and interactor roles, plus a
 * row view interface with its display states. The interactor fetches a page by offset and count,
 * the presenter stores and formats the rows, and the view shows the refresh state and redraws the
 * list.
 */
package dssl.client.screens.cloudchannel.history;

import java.util.List;

public class HealthHistoryContracts {

    public interface IPresenter {
        void fillTable();
        void requestDeviceHealthHistory();
        void discardHistoryOnRefresh();
        /**
         * A null response signals failure; expectedNumber advances the paging offset.
         */
        void pushHistory(List<HistoryEntryEntity> response, int expectedNumber);
        int getHistoryEntryCount();
        boolean hasResponse();
        void fillEntry(HealthEntryViewInterface entryView, int entryPos);
    }

    public interface IView {
        void setRefreshing(boolean refreshing);
        void invaldateHistoryList();
        void resetNumberOfLastHistoryItem();
    }

    public interface IInteractor {
        void requestDeviceHealthHistory(int offset, int expectedNumber);
    }

    public interface HealthEntryViewInterface {
        void setHealthCondition(String conditionDescription, HealthCondition condition);
        void setTimeText(String timeText);
        void setSdCardPicture(SdCardCondition sdCardCondition);

        enum HealthCondition {
            GOOD, BAD, UNKNOWN
        }

        enum SdCardCondition {
            AVAILABLE, ABSENT, NOT_AVAILABLE
        }
    }
}

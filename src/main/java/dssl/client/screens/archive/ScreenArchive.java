package dssl.client.screens.archive;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;

import java.util.Date;

import butterknife.Unbinder;
import dssl.client.R;
import dssl.client.restful.ChannelId;
import dssl.client.screens.Screen;
import dssl.client.video.v2.videoview.VideoView2;
import dssl.client.widgets.DragDismissContainer;
import dssl.client.widgets.timeline.RangeSeekBar;
import dssl.client.widgets.timeline.TimelineView;

/**
 * Archive video of one channel from a given moment, with the playback, timeline and export
 * controls that ScreenArchive_ViewBinding binds. The controls' jobs come with the archive player.
 */
public class ScreenArchive extends Screen {

    private static final String ARG_CHANNEL_ID = "channelId";
    private static final String ARG_TIMESTAMP = "timestampMillis";
    private static final String ARG_DISMISSIBLE = "isDismissible";

    VideoView2 archiveVideoView;
    @Nullable
    DragDismissContainer dismissRoot;
    ViewGroup controls;
    ViewGroup bottomControls;
    ImageButton buttonExport;
    View dividerExportBottom;
    ViewGroup playbackButtons;
    ImageButton buttonPrevRecord;
    ImageButton buttonNextRecord;
    ViewGroup exportBottom;
    ViewGroup exportBottomLandscape;
    TimelineView timeline;
    CompoundButton playPauseButton;
    Slider speedControl;
    TextView archiveSpeedLabel;
    TextView archiveDate;
    TextView archiveTime;
    ImageButton btnCalendar;
    ViewGroup videoShading;
    RangeSeekBar rangeSeekBar;

    private Unbinder unbinder;

    /**
     * Archive position of a channel kept while its section is away (MainActivity's history).
     */
    public static class State {
        public final ChannelId channelId;
        public String date;

        public State(ChannelId channelId) {
            this.channelId = channelId;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    public ScreenArchive() {
        setSectionId(R.layout.screen_archive);
    }

    public static ScreenArchive newInstance(ChannelId channelId, long timestampMillis, boolean isDismissible) {
        ScreenArchive screen = new ScreenArchive();
        Bundle args = screen.requireArguments();
        args.putParcelable(ARG_CHANNEL_ID, channelId);
        args.putLong(ARG_TIMESTAMP, timestampMillis);
        args.putBoolean(ARG_DISMISSIBLE, isDismissible);
        return screen;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = new ScreenArchive_ViewBinding(this, view);
        Date date = new Date(requireArguments().getLong(ARG_TIMESTAMP));
        archiveDate.setText(DateFormat.getDateFormat(requireContext()).format(date));
        archiveTime.setText(DateFormat.getTimeFormat(requireContext()).format(date));
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    void stepBackwardByRecord() {
    }

    void stepForwardByRecord() {
    }

    void onClick() {
    }

    void showCalendar() {
    }

    void zoomInTimeline() {
    }

    void zoomOutTimeline() {
    }

    void onClickCancelExport() {
    }

    void onClickStartExport() {
    }

    void stepBackwardByFrame() {
    }

    void stepForwardByFrame() {
    }
}

/*
 * Plays one channel's archive and lets the user move through it. onViewCreated binds the views,
 * reads the channel and start time, starts playing with a once-a-second tick, and fetches the
 * channel's records for the timeline. The position field is the state every control shares. show
 * sets it and refreshes the labels and timeline, and play streams from it. Seeks, record and frame
 * steps, the calendar and the tick all go through show. onDestroyView stops the request, the
 * player and the tick before the views are unbound.
 */
package dssl.client.screens.archive;

import android.app.DatePickerDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONArray;

import butterknife.Unbinder;
import dssl.client.R;
import dssl.client.TrassirApp;
import dssl.client.cloud.export.ArchiveExportManager;
import dssl.client.network.TrassirApi;
import dssl.client.restful.Cloud;
import dssl.client.restful.ChannelId;
import dssl.client.screens.Screen;
import dssl.client.video.v2.player.MediaPlayer;
import dssl.client.video.v2.videoview.VideoView2;
import dssl.client.widgets.DragDismissContainer;
import dssl.client.widgets.timeline.RangeSeekBar;
import dssl.client.widgets.timeline.TimelineView;
import timber.log.Timber;

/**
 * Archive video of one channel from a given moment, with the playback, timeline and export
 * controls that ScreenArchive_ViewBinding binds. The controls act on the shown position: the player
 * streams the archive from it, the timeline shows it among the channel's records.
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
     * Length of one frame step, in milliseconds.
     */
    private static final long FRAME_MILLIS = 40;
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Records as [start, end] pairs, in the order of the fetched JSON list, and handed to the
     * timeline.
     */
    private final List<long[]> records = new ArrayList<>();
    private Cloud cloud;
    private ArchiveExportManager exportManager;
    private ChannelId channelId;
    private Disposable recordsRequest;
    /**
     * Shown archive time in epoch milliseconds; the player learns of it only when play runs.
     */
    private long position;
    private float speed = 1;

    /** While the archive plays, the position moves on at its speed. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // At x0.25 each tick moves the position 250 ms; at x8 it moves eight seconds.
            if (player.isPlaying()) show(position + (long) (1000 * speed));
            // The tick reposts itself even while paused, so it keeps running until onDestroyView
            // removes it.
            timeline.postDelayed(this, 1000);
        }
    };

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
        // Binding comes first, because every line below uses the bound views.
        unbinder = new ScreenArchive_ViewBinding(this, view);
        cloud = TrassirApp.getInstance().getAppComponent().getCloud();
        exportManager = TrassirApp.getInstance().getAppComponent().getArchiveExportManager();
        channelId = requireArguments().getParcelable(ARG_CHANNEL_ID);
        timeline.setOnSeek(time -> {
            seek(time);
            return Unit.INSTANCE;
        });
        // Speeds x0.25 .. x8 (the Slider stand-in is a SeekBar).
        speedControl.setMax(5);
        speedControl.setProgress(2);
        speedControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The speed is 2 to the power of progress minus 2. Progress 3 gives speed 2 and
                // the label "x2.0".
                speed = (float) Math.pow(2, progress - 2);
                archiveSpeedLabel.setText(String.format(Locale.US, "x%s", speed));
                // While playing, the stream restarts from the position at the new speed. While
                // paused, the new speed waits for the next play.
                if (playPauseButton.isChecked()) play();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // setProgress ran before the listener was attached, so the initial label is written by
        // hand.
        archiveSpeedLabel.setText("x1.0");
        buttonExport.setOnClickListener(v -> showExport(true));
        showExport(false);
        // The play button is checked before playing, so later seeks and speed changes restart
        // playback.
        playPauseButton.setChecked(true);
        show(requireArguments().getLong(ARG_TIMESTAMP));
        play();
        timeline.postDelayed(tick, 1000);
        // The map parses the JSON on the io thread. Records and the timeline are touched only in
        // the subscriber, on the main thread. A failure is only logged, which leaves the timeline
        // without records.
        recordsRequest = TrassirApi.getVideoStreamApi("https://" + cloud.getPrimaryHome() + "/")
                .getRecords(cloud.getCurrentSid(), channelId.channel)
                .map(body -> new JSONArray(body.string()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    for (int i = 0; i < list.length(); i++) {
                        records.add(new long[]{list.getJSONArray(i).getLong(0), list.getJSONArray(i).getLong(1)});
                    }
                    timeline.setRecords(records);
                }, Timber::w);
    }

    @Override
    public void onDestroyView() {
        // The request and the tick both use the timeline, so they are stopped before unbind
        // releases the views.
        recordsRequest.dispose();
        player.stop();
        timeline.removeCallbacks(tick);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Position is written only here, so the labels and the timeline always match it.
     */
    private void show(long time) {
        position = time;
        Date date = new Date(time);
        archiveDate.setText(DateFormat.getDateFormat(requireContext()).format(date));
        archiveTime.setText(DateFormat.getTimeFormat(requireContext()).format(date));
        timeline.setPosition(time);
    }

    private void play() {
        player.playArchive("https://" + cloud.getPrimaryHome() + "/", cloud.getCurrentSid(), channelId.channel, position, speed);
    }

    /**
     * While paused, a seek only moves the shown position; while playing, it also restarts the
     * stream there.
     */
    private void seek(long time) {
        show(time);
        if (playPauseButton.isChecked()) play();
    }

    /**
     * A frame step pauses playback first, so the tick leaves the position where the step put it.
     */
    private void stepByFrame(long millis) {
        playPauseButton.setChecked(false);
        player.stop();
        show(position + millis);
    }

    private void showExport(boolean shown) {
        // Shows the export panel for the current orientation and hides the other one; the range
        // bar shows with either panel.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        exportBottom.setVisibility(shown && !landscape ? View.VISIBLE : View.GONE);
        exportBottomLandscape.setVisibility(shown && landscape ? View.VISIBLE : View.GONE);
        rangeSeekBar.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The button is disabled while a panel is up, so only cancelling or starting the export
        // closes it.
        buttonExport.setEnabled(!shown);
    }

    void stepBackwardByRecord() {
        // Scans back from the last record and seeks to the first start before the position. With
        // records in ascending order, that is the nearest earlier record; if no record starts
        // earlier, nothing happens.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i)[0] < position) {
                seek(records.get(i)[0]);
                return;
            }
        }
    }

    void stepForwardByRecord() {
        // Seeks to the first record start after the position; if no record starts later, nothing
        // happens.
        for (long[] record : records) {
            if (record[0] > position) {
                seek(record[0]);
                return;
            }
        }
    }

    void onClick() {
        if (playPauseButton.isChecked()) play();
        else player.stop();
    }

    void showCalendar() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(position);
        new DatePickerDialog(requireContext(), (picker, year, month, dayOfMonth) -> {
            // Calendar.set with year, month and day keeps the old time of day, so picking a date
            // jumps to the same hour and minute on that date. The picker's month is zero-based,
            // like Calendar.MONTH.
            day.set(year, month, dayOfMonth);
            seek(day.getTimeInMillis());
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    void zoomInTimeline() {
        // Halving stops at one minute, so a 90-second window zooms in to 60 seconds, not 45.
        timeline.setWindow(Math.max(60_000L, timeline.getWindow() / 2));
    }

    void zoomOutTimeline() {
        // Doubling stops at seven days.
        timeline.setWindow(Math.min(7 * 86_400_000L, timeline.getWindow() * 2));
    }

    void onClickCancelExport() {
        showExport(false);
    }

    /** Exports the range picked on the range bar, as fractions of the timeline's window. */
    void onClickStartExport() {
        long start = timeline.getStart(), window = timeline.getWindow();
        // With a one-hour window, low 0.25 and high 0.5 export from 15 to 30 minutes after the
        // window start.
        exportManager.export(channelId, start + (long) (rangeSeekBar.getLow() * window), start + (long) (rangeSeekBar.getHigh() * window));
        showExport(false);
    }

    void stepBackwardByFrame() {
        stepByFrame(-FRAME_MILLIS);
    }

    void stepForwardByFrame() {
        stepByFrame(FRAME_MILLIS);
    }
}

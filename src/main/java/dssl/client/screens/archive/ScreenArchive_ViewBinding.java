/*
 * Binds the archive screen's layout to a ScreenArchive: the constructor looks up views by id,
 * stores them in the screen's fields and attaches click listeners that call the screen's handler
 * methods. Every view that carries a listener is also kept in a private field of this binder, so
 * unbind can detach it later. unbind clears the screen's view fields and those listeners, and it
 * may run only once per binder. Several controls share a handler: date, time and calendar all open
 * the calendar, and the portrait and landscape export buttons share the start and cancel actions.
 */
package dssl.client.screens.archive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.slider.Slider;

import dssl.client.R;
import dssl.client.video.v2.videoview.VideoView2;
import dssl.client.widgets.DragDismissContainer;
import dssl.client.widgets.timeline.RangeSeekBar;
import dssl.client.widgets.timeline.TimelineView;

public class ScreenArchive_ViewBinding implements Unbinder {
  /**
   * The screen being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ScreenArchive target;

  /**
   * This and the other view fields below exist only so unbind can remove their listeners. The
   * zoom, export and frame buttons have no matching field on the screen.
   */
  private View prevRecordView;

  private View nextRecordView;

  private View playPauseView;

  private View archiveDateView;

  private View archiveTimeView;

  private View calendarView;

  private View zoomInView;

  private View zoomOutView;

  private View cancelExportView;

  private View cancelExportLandscapeView;

  private View startExportView;

  private View startExportLandscapeView;

  private View prevFrameView;

  private View nextFrameView;

  @UiThread
  public ScreenArchive_ViewBinding(ScreenArchive target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, quoting the description string, when the id
    // is missing from the source view. The AsType variants also fail when the view has a different
    // type, so every layout used with this screen must contain all these ids.
    target.archiveVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'archiveVideoView'", VideoView2.class);
    // This is the only optional lookup. dismissRoot is null when the layout lacks the id, so
    // ScreenArchive code must null-check it.
    target.dismissRoot = Utils.findOptionalViewAsType(source, R.id.dismiss_root, "field 'dismissRoot'", DragDismissContainer.class);
    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", ViewGroup.class);
    target.bottomControls = Utils.findRequiredViewAsType(source, R.id.bottom_controls, "field 'bottomControls'", ViewGroup.class);
    target.buttonExport = Utils.findRequiredViewAsType(source, R.id.btn_archive_export, "field 'buttonExport'", ImageButton.class);
    target.dividerExportBottom = Utils.findRequiredView(source, R.id.divider_export_bottom, "field 'dividerExportBottom'");
    target.playbackButtons = Utils.findRequiredViewAsType(source, R.id.playback_buttons, "field 'playbackButtons'", ViewGroup.class);
    // Views that are both a field and a click target are found once as a plain View and then cast.
    // The uncast View is kept for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.btn_prev_record, "field 'buttonPrevRecord' and method 'stepBackwardByRecord'");
    target.buttonPrevRecord = Utils.castView(view, R.id.btn_prev_record, "field 'buttonPrevRecord'", ImageButton.class);
    prevRecordView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession. The anonymous
    // class captures the constructor's target parameter, not this.target, so it keeps the screen
    // reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepBackwardByRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_record, "field 'buttonNextRecord' and method 'stepForwardByRecord'");
    target.buttonNextRecord = Utils.castView(view, R.id.btn_next_record, "field 'buttonNextRecord'", ImageButton.class);
    nextRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepForwardByRecord();
      }
    });
    target.exportBottom = Utils.findRequiredViewAsType(source, R.id.export_bottom, "field 'exportBottom'", ViewGroup.class);
    target.exportBottomLandscape = Utils.findRequiredViewAsType(source, R.id.export_bottom_landscape, "field 'exportBottomLandscape'", ViewGroup.class);
    target.timeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", TimelineView.class);
    // The play/pause toggle calls the screen's no-argument onClick, not a method named after the
    // button.
    view = Utils.findRequiredView(source, R.id.toggle_play_pause, "field 'playPauseButton' and method 'onClick'");
    target.playPauseButton = Utils.castView(view, R.id.toggle_play_pause, "field 'playPauseButton'", CompoundButton.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.speedControl = Utils.findRequiredViewAsType(source, R.id.seek_speed, "field 'speedControl'", Slider.class);
    target.archiveSpeedLabel = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'archiveSpeedLabel'", TextView.class);
    // The date label, time label and calendar button all call showCalendar, so a tap on any of the
    // three behaves the same.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'archiveDate' and method 'showCalendar'");
    target.archiveDate = Utils.castView(view, R.id.tv_date, "field 'archiveDate'", TextView.class);
    archiveDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'archiveTime' and method 'showCalendar'");
    target.archiveTime = Utils.castView(view, R.id.tv_time, "field 'archiveTime'", TextView.class);
    archiveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calendar, "field 'btnCalendar' and method 'showCalendar'");
    target.btnCalendar = Utils.castView(view, R.id.btn_calendar, "field 'btnCalendar'", ImageButton.class);
    calendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    target.videoShading = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoShading'", ViewGroup.class);
    target.rangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seek_bar, "field 'rangeSeekBar'", RangeSeekBar.class);
    // The zoom buttons are looked up only to attach listeners; the screen holds no reference to
    // them.
    view = Utils.findRequiredView(source, R.id.btn_timeline_zoom_in, "method 'zoomInTimeline'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomInTimeline();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_timeline_zoom_out, "method 'zoomOutTimeline'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOutTimeline();
      }
    });
    // Portrait and landscape copies of the export bar are both looked up as required views. Both
    // ids must therefore be present in the same layout, and each pair calls one shared handler.
    view = Utils.findRequiredView(source, R.id.archive_cancel_export, "method 'onClickCancelExport'");
    cancelExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.archive_cancel_export_landscape, "method 'onClickCancelExport'");
    cancelExportLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.archive_start_export, "method 'onClickStartExport'");
    startExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.archive_start_export_landscape, "method 'onClickStartExport'");
    startExportLandscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev_frame, "method 'stepBackwardByFrame'");
    prevFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepBackwardByFrame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_frame, "method 'stepForwardByFrame'");
    nextFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepForwardByFrame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is copied to a local and then nulled before any clearing. A second unbind call
    // therefore throws IllegalStateException instead of working on fields that are already
    // cleared.
    ScreenArchive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the screen's references to the old view hierarchy once the views
    // are discarded.
    target.archiveVideoView = null;
    target.dismissRoot = null;
    target.controls = null;
    target.bottomControls = null;
    target.buttonExport = null;
    target.dividerExportBottom = null;
    target.playbackButtons = null;
    target.buttonPrevRecord = null;
    target.buttonNextRecord = null;
    target.exportBottom = null;
    target.exportBottomLandscape = null;
    target.timeline = null;
    target.playPauseButton = null;
    target.speedControl = null;
    target.archiveSpeedLabel = null;
    target.archiveDate = null;
    target.archiveTime = null;
    target.btnCalendar = null;
    target.videoShading = null;
    target.rangeSeekBar = null;

    // Removing each listener releases the anonymous listener's hold on the screen, which clearing
    // the fields alone would not. These fields are non-null here because a completed constructor
    // set every one of them.
    prevRecordView.setOnClickListener(null);
    prevRecordView = null;
    nextRecordView.setOnClickListener(null);
    nextRecordView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    archiveDateView.setOnClickListener(null);
    archiveDateView = null;
    archiveTimeView.setOnClickListener(null);
    archiveTimeView = null;
    calendarView.setOnClickListener(null);
    calendarView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    cancelExportView.setOnClickListener(null);
    cancelExportView = null;
    cancelExportLandscapeView.setOnClickListener(null);
    cancelExportLandscapeView = null;
    startExportView.setOnClickListener(null);
    startExportView = null;
    startExportLandscapeView.setOnClickListener(null);
    startExportLandscapeView = null;
    prevFrameView.setOnClickListener(null);
    prevFrameView = null;
    nextFrameView.setOnClickListener(null);
    nextFrameView = null;
  }
}

/*
 * open starts the stub, stores a signed-in account, launches the app and waits for the cloud to
 * come online. It then hands MainActivity a view intent for a channel link ending in the time at,
 * and returns once the timeline is shown. The tests check the stub's archive stream requests, the
 * timeline position after next record, and WorkManager's record of the export job.
 */
package dssl.client.screens.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.R;
import dssl.client.TrassirApp;
import dssl.client.cloud.export.ArchiveExportWorker;
import dssl.client.restful.Cloud;
import dssl.client.widgets.timeline.TimelineView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The archive screen opened from a channel link with a time: it plays the archive there, steps between records, exports. */
@RunWith(RobolectricTestRunner.class)
public class ScreenArchiveTest {
    private static final long HOUR = 3_600_000L;
    private CloudServer server;
    /** Five minutes into a record of the stand-in (the first 10 minutes of each hour), a day ago. */
    private final long at = (System.currentTimeMillis() - 24 * HOUR) / HOUR * HOUR + 300_000L;

    @After
    public void stop() throws Exception {
        server.stop();
        AppStart.stopWorkManager();
    }

    private Activity open() throws Exception {
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        ActivityController<? extends Activity> controller = AppStart.launch();
        Cloud cloud = TrassirApp.getInstance().getAppComponent().getCloud();
        AppStart.waitFor(cloud::isOnline);
        // The link arrives as a new intent to the running activity, delivered between a pause and
        // a resume.
        Activity main = controller.pause()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud.example.com/a/cam-entrance/cam-entrance-1/" + at)))
                .resume().get();
        AppStart.waitFor(() -> main.findViewById(R.id.timeline) != null);
        return main;
    }

    @Test
    public void playsTheArchiveAtTheLinksTime() throws Exception {
        open();
        // The stub records each request as the channel guid, an @ and the requested time.
        AppStart.waitFor(() -> server.state().archiveStreamRequests.contains("cam-entrance-1@" + at));
    }

    @Test
    public void nextRecordMovesThePositionToIt() throws Exception {
        Activity main = open();
        TimelineView timeline = main.findViewById(R.id.timeline);
        AppStart.waitFor(() -> !timeline.getRecords().isEmpty());
        main.findViewById(R.id.btn_next_record).performClick();
        // at - 300000 is the start of the current record, and the next record starts one hour
        // later. With at at 10:05, the position moves to 11:00.
        assertEquals(at - 300_000L + HOUR, timeline.getPosition());
        AppStart.waitFor(() -> server.state().archiveStreamRequests.contains("cam-entrance-1@" + (at - 300_000L + HOUR)));
    }

    @Test
    public void exportIsEnqueuedAndFinishes() throws Exception {
        Activity main = open();
        main.findViewById(R.id.btn_archive_export).performClick();
        main.findViewById(R.id.archive_start_export).performClick();
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        AppStart.waitFor(() -> {
            List<WorkInfo> infos = infos(work);
            // Waits until exactly one job with the worker's tag exists and has reached a finished
            // state. Only then is it checked for success and an output file.
            return infos.size() == 1 && infos.get(0).getState().isFinished();
        });
        assertEquals(WorkInfo.State.SUCCEEDED, infos(work).get(0).getState());
        assertTrue(infos(work).get(0).getOutputData().getString(ArchiveExportWorker.KEY_FILE) != null);
    }

    /**
     * The future's get blocks. Its checked exceptions are rethrown as AssertionError, so the
     * helper can be called inside waitFor's lambda.
     */
    private static List<WorkInfo> infos(WorkManager work) {
        try {
            return work.getWorkInfosByTag(ArchiveExportWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

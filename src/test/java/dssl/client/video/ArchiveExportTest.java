/*
 * Starts the local CloudServer, logs in, and enqueues a ten-second archive export of one channel
 * through the app component's ArchiveExportManager. It then polls WorkManager until the work has
 * finished and checks that it succeeded with a non-empty output file. The server field is shared
 * with stop, which runs after the test to shut the server down and clear the WorkManagerImpl
 * delegate.
 */
package dssl.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.TrassirApp;
import dssl.client.cloud.export.ArchiveExportWorker;
import dssl.client.restful.Cloud;

import java.io.File;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An archive export is enqueued through ArchiveExportManager; its worker downloads the range from the cloud and finishes. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveExportTest {
    private CloudServer server;

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void exportIsEnqueuedAndFinishes() throws Exception {
        server = AppStart.cloud();
        Cloud cloud = AppStart.login("owner@example.com", "owner-password");

        // The range starts one hour before now and spans 10_000 ms: from = now − 3_600_000 gives
        // an end of from + 10_000.
        long from = System.currentTimeMillis() - 3_600_000L;
        UUID id = TrassirApp.getInstance().getAppComponent().getArchiveExportManager().export(
                cloud.getCameraByDeviceGuid("cam-entrance").serverChannels.get("cam-entrance-1").id, from, from + 10_000L);
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // isFinished holds for the succeeded, failed and cancelled states, so the state itself is
        // asserted after the wait.
        AppStart.waitFor(() -> state(work, id).isFinished());
        WorkInfo info = work.getWorkInfoById(id).get();
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        // The worker's output names the file under KEY_FILE; a non-zero length shows that data was
        // written.
        File file = new File(info.getOutputData().getString(ArchiveExportWorker.KEY_FILE));
        assertTrue(file.length() > 0);
    }

    /**
     * Wraps the future's checked exceptions in AssertionError so that state can be called inside
     * the waitFor lambda.
     */
    private static WorkInfo.State state(WorkManager work, UUID id) {
        try {
            return work.getWorkInfoById(id).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Plays one live video of cam-entrance-1 in a bare activity, with tariff 2's live seconds set to
 * 60 on the local CloudServer. It checks that the server got exactly one stream request, that the
 * video still plays at 55 s, and that by 61 s it has stopped and a dialog is showing. Time moves
 * only when the main looper's shadow clock is advanced, so the limit fires at a fixed point. stop
 * shuts the server down and clears the WorkManagerImpl delegate after the test.
 */
package dssl.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.R;
import dssl.client.models.CloudTariffs;
import dssl.client.restful.Cloud;
import dssl.client.video.v2.videoview.VideoView2;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Live video of a channel opens its stream on the cloud, stops when its tariff's live seconds have passed, and the extend-limit dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveLimitTest {
    private CloudServer server;

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void liveVideoStopsAfterTariffSeconds() throws Exception {
        server = AppStart.cloud();
        // The live seconds are changed before login so the app reads the shortened limit.
        server.state().tariff(2).getAsJsonObject("playback_secs").addProperty("live", 60);
        Cloud cloud = AppStart.login("owner@example.com", "owner-password");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.Theme_Trassir);
        VideoView2 video = (VideoView2) LayoutInflater.from(activity).inflate(R.layout.screen_video, null);
        activity.setContentView(video);
        // Entrance records on the "Week" tariff, here with 60 s of live video
        video.bind(cloud, cloud.getCameraByDeviceGuid("cam-entrance").serverChannels.get("cam-entrance-1").id, true);
        video.getPresenter().play();
        // Polls for at most 30 s of wall time, idling the main looper every 50 ms so that results
        // posted there from the tariff load run; on timeout the loop simply ends and the later
        // assertions fail.
        for (long end = System.currentTimeMillis() + 30_000; !CloudTariffs.INSTANCE.areTariffsAvailable()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.waitFor(() -> !server.state().streamRequests.isEmpty());
        // A single request, for cam-entrance-1, shows the stream was opened once.
        assertEquals(Collections.singletonList("cam-entrance-1"), server.state().streamRequests);

        View playLive = video.findViewById(R.id.video_play_live);
        // 55 s of looper time is under the 60 s limit, so play-live stays hidden and no dialog
        // exists; 6 s more goes past 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertEquals(View.GONE, playLive.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, playLive.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Plays three live videos side by side in a bare activity against the local CloudServer and
 * advances the main looper's clock to see when each limit fires and which dialog it shows. Before
 * login, the live seconds of tariffs 2 to 4 are raised to 600, so videos on them outlast the first
 * stop at 300 s. video inflates, binds and plays a VideoView2, and info reads a dialog's info
 * text. stop shuts the server down and clears the WorkManagerImpl delegate after the test.
 */
package dssl.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.R;
import dssl.client.models.CloudTariffs;
import dssl.client.restful.Cloud;
import dssl.client.video.v2.videoview.VideoView2;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The live-view limit's rules: a channel without a tariff stops after 300 s and offers the free tariff; a video that is
 * not alone on the screen stops without the dialog; the longest tariff's limit offers only to continue.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLimitRulesTest {
    private CloudServer server;

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void limitRules() throws Exception {
        server = AppStart.cloud();
        // Each of tariffs 2, 3 and 4 gets 600 live seconds, so the check at 301 s separates the
        // channels without a tariff from longest.
        for (int paid = 2; paid <= 4; paid++) server.state().tariff(paid).getAsJsonObject("playback_secs").addProperty("live", 600);
        Cloud cloud = AppStart.login("owner@example.com", "owner-password");

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is set before any view is inflated, so the styled layouts resolve.
        activity.setTheme(R.style.Theme_Trassir);
        LinearLayout screen = new LinearLayout(activity);
        activity.setContentView(screen);
        // The first video loads the tariffs; the others start their limits with the tariffs at hand
        VideoView2 onWall = video(screen, cloud, "cam-yard", "cam-yard-2", false);
        AppStart.waitFor(CloudTariffs::areTariffsAvailable);
        VideoView2 free = video(screen, cloud, "cam-yard", "cam-yard-1", true);
        VideoView2 longest = video(screen, cloud, "cam-entrance", "cam-entrance-1", true);
        // idle runs the pending main-looper work at the current clock, so all three limits start
        // from the same moment.
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing has fired at 290 s; 11 s more reaches 301 s, past the 300 s of free and onWall
        // but short of the 600 s of longest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(290));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // A visible play-live button marks a stopped video, and a gone one marks a video still
        // playing.
        assertEquals(View.VISIBLE, free.findViewById(R.id.video_play_live).getVisibility());
        assertEquals(View.VISIBLE, onWall.findViewById(R.id.video_play_live).getVisibility());
        assertEquals(View.GONE, longest.findViewById(R.id.video_play_live).getVisibility());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Two videos stopped but only one dialog shows, because onWall is not alone on the screen.
        assertEquals(1, dialogs.size());
        // The expected text is the resource formatted with the tariff name Free and 5L, which
        // matches 300 s in minutes; the visible negative button is the one that offers the tariff.
        assertEquals(activity.getString(R.string.dialog_extend_video_limit_info, "Free", 5L), info(dialogs.get(0)));
        assertEquals(View.VISIBLE, ((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // Another 300 s brings the clock to 601 s, past longest's 600 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(View.VISIBLE, longest.findViewById(R.id.video_play_live).getVisibility());
        dialogs = ShadowDialog.getShownDialogs();
        assertEquals(2, dialogs.size());
        // The second dialog mentions 10, matching 600 s in minutes, and hides its negative button,
        // which leaves only the option to continue.
        assertTrue(info(dialogs.get(1)).contains("10"));
        assertEquals(View.GONE, ((AlertDialog) dialogs.get(1)).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Inflates screen_video without attaching it, adds it to screen, binds the channel found by
     * device and channel guid, and starts playback through the presenter; single is passed to
     * bind.
     */
    private static VideoView2 video(LinearLayout screen, Cloud cloud, String device, String channel, boolean single) {
        VideoView2 video = (VideoView2) LayoutInflater.from(screen.getContext()).inflate(R.layout.screen_video, screen, false);
        screen.addView(video);
        video.bind(cloud, cloud.getCameraByDeviceGuid(device).serverChannels.get(channel).id, single);
        video.getPresenter().play();
        return video;
    }

    private static String info(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.info)).getText().toString();
    }
}

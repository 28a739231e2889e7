/*
 * Starts the app signed in to the local CloudServer and waits for the wall grid to list the
 * account's three channels. It then clicks the third tile and checks that the video pager opens on
 * item 2 and that one of its pages shows that tile's channel name. settle sleeps and idles the
 * main looper in steps, which gives background loads time and lets their posted results run. stop
 * shuts the server down and clears the WorkManagerImpl delegate after the test.
 */
package dssl.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start, the wall shows the account's channels and a tile opens the video pager on its channel. */
@RunWith(RobolectricTestRunner.class)
public class WallTileTest {
    private CloudServer server;

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void tileOpensPagerOnItsChannel() throws Exception {
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        Activity main = AppStart.launch().get();
        GridView wall = main.findViewById(R.id.wall_grid);
        // Polls in 100 ms steps for at most 30 s of wall time; on timeout, the count assertion
        // below reports the shortfall.
        for (long end = System.currentTimeMillis() + 30_000; wall.getCount() < 3 && System.currentTimeMillis() < end; ) {
            settle(1);
        }
        assertEquals(3, wall.getCount());

        // The grid items are channel names, and position 2 is the third tile.
        String channel = (String) wall.getItemAtPosition(2);
        // The view argument is null, and both position and id are 2.
        wall.performItemClick(null, 2, 2);
        // Twenty steps, about two seconds, for the pager to be created and its pages bound.
        settle(20);

        ViewPager pager = main.findViewById(R.id.video_pager);
        assertEquals(2, pager.getCurrentItem());
        boolean shown = false;
        // Any child page showing the channel name passes; the current item was checked on its own
        // above.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= channel.equals(((TextView) pager.getChildAt(i).findViewById(R.id.video_channel_name)).getText().toString());
        }
        assertTrue(channel + " shown", shown);
    }

    private static void settle(int times) throws InterruptedException {
        // Each step sleeps 100 ms, then runs whatever is pending on the main looper.
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

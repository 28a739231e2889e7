package dssl.client.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.R;
import dssl.client.network.TrassirTrustManager;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_key_cloud_globaldb", server.address())
                .putString("preference_key_cloud_account", "owner@example.com")
                .putString("preference_key_cloud_password", "owner-password")
                .putString("preference_key_cloud_auth_type", "EMAIL")
                .putBoolean("preference_key_cloud_enable", true)
                .commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; ) {
            settle(1);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        GridView wall = main.findViewById(R.id.wall_grid);
        for (long end = System.currentTimeMillis() + 30_000; wall.getCount() < 3 && System.currentTimeMillis() < end; ) {
            settle(1);
        }
        assertEquals(3, wall.getCount());

        String channel = (String) wall.getItemAtPosition(2);
        wall.performItemClick(null, 2, 2);
        settle(20);

        ViewPager pager = main.findViewById(R.id.video_pager);
        assertEquals(2, pager.getCurrentItem());
        boolean shown = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown |= channel.equals(((TextView) pager.getChildAt(i).findViewById(R.id.video_channel_name)).getText().toString());
        }
        assertTrue(channel + " shown", shown);
    }

    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

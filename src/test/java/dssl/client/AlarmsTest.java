package dssl.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.network.TrassirTrustManager;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Alarms tab of the app as it starts against the cloud stand-in, signed in to its owner account. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private CloudServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_key_cloud_globaldb", server.address())
                .putString("preference_key_cloud_account", "owner@example.com")
                .putString("preference_key_cloud_password", "owner-password")
                .putString("preference_key_cloud_auth_type", "EMAIL")
                .putBoolean("preference_key_cloud_enable", true)
                .commit();
        Activity splash = Robolectric.buildActivity(dssl.client.screens.SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        await(() -> main.get().findViewById(R.id.menu_action_alarms) != null
                && main.get().findViewById(R.id.menu_action_alarms).isShown());
    }

    @After
    public void stop() {
        main.pause().stop().destroy();
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void alarmsTabShowsCategoriesWithUnreadAndUnprocessedCounts() {
        ListView categories = openAlarmsTab();
        assertEquals("Motion (2/2)", categories.getAdapter().getItem(0));
        assertEquals("Camera offline (1/0)", categories.getAdapter().getItem(1));
    }

    private ListView openAlarmsTab() {
        main.get().findViewById(R.id.menu_action_alarms).performClick();
        await(() -> {
            ListView list = main.get().findViewById(R.id.alarm_categories);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        return main.get().findViewById(R.id.alarm_categories);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

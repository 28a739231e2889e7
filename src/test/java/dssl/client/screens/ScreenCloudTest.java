package dssl.client.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.network.TrassirTrustManager;
import dssl.client.screens.wall.Wall2Kt;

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

/** Signing in and out on the settings' cloud page of the started app, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCloudTest {
    private CloudServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_key_cloud_globaldb", server.address()).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void signInThenSignOut() {
        controller.get().navigateToSettings(ScreenSetup.SettingsScreen.CLOUD);
        waitFor(() -> find(controller.get().getSupportFragmentManager()) != null);
        View page = find(controller.get().getSupportFragmentManager()).requireView();
        ((EditText) page.findViewById(R.id.cloud_email)).setText("owner@example.com");
        ((EditText) page.findViewById(R.id.cloud_password)).setText("owner-password");
        page.findViewById(R.id.cloud_sign_in).performClick();

        waitFor(() -> MainActivity.cloud.isOnline() && !Wall2Kt.wallChannels(MainActivity.cloud).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cloud_account_view).getVisibility());

        page.findViewById(R.id.cloud_sign_out).performClick();
        waitFor(() -> Wall2Kt.wallChannels(MainActivity.cloud).isEmpty());
        assertFalse(MainActivity.cloud.enable);
        assertTrue(page.findViewById(R.id.cloud_sign_in_form).isShown());
    }

    private static ScreenCloud find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ScreenCloud && fragment.getView() != null) return (ScreenCloud) fragment;
            ScreenCloud nested = find(fragment.getChildFragmentManager());
            if (nested != null) return nested;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

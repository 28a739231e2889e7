package dssl.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import com.google.firebase.firestore.FirebaseFirestore;
import dssl.client.billing.ScreenAccountManagement;
import dssl.client.network.TrassirTrustManager;
import dssl.client.screens.Screen;
import dssl.client.screens.ScreenSetup;
import dssl.client.screens.SplashScreenActivity;
import dssl.client.screens.wall.Wall2;
import dssl.client.screens.wall.Wall2Kt;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's jobs, on the app as it starts (splash, then MainActivity) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CloudServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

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
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        activity = controller.get();
        waitFor(() -> !Wall2Kt.wallChannels(MainActivity.cloud).isEmpty());
    }

    @After
    public void stop() {
        FirebaseFirestore.getInstance().collection("maintenance").document("nodes")
                .set(Collections.singletonMap("list", Collections.emptyList()));
        controller.pause().stop().destroy();
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void launchShowsTheWallOfTheAccountsChannels() {
        assertTrue(visibleScreen() instanceof Wall2);
        waitFor(() -> hasText("Entrance"));
    }

    @Test
    public void tabSwitchOpensTheSetupSection() {
        activity.findViewById(R.id.menu_action_settings).performClick();
        idle();
        assertTrue(visibleScreen() instanceof ScreenSetup);
    }

    @Test
    public void moneyStatementLinkOpensAccountManagement() {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud.example/home?type=money_statement")));
        idle();
        waitFor(() -> visibleScreen() instanceof ScreenAccountManagement);
    }

    @Test
    public void backOnTheRootScreenExitsOnTheSecondPress() {
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsForANodeUnderMaintenance() {
        View banner = activity.findViewById(R.id.maintenance_banner);
        assertFalse(banner.isShown());
        String node = MainActivity.cloud.getNodeUpdates().blockingFirst().get(0);
        FirebaseFirestore.getInstance().collection("maintenance").document("nodes")
                .set(Collections.singletonMap("list", Collections.singletonList(node.substring(0, 3) + "*")));
        waitFor(banner::isShown);
    }

    private Fragment visibleScreen() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof Screen) return fragment;
        }
        return null;
    }

    private boolean hasText(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}

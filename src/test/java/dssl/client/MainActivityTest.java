package dssl.client;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import com.google.gson.JsonObject;
import com.google.firebase.firestore.FirebaseFirestore;
import dssl.client.billing.ScreenAccountManagement;
import dssl.client.screens.Screen;
import dssl.client.screens.ScreenSetup;
import dssl.client.screens.wall.Wall2;
import dssl.client.screens.wall.Wall2Kt;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity's jobs, on the app as it starts (splash, then MainActivity) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private CloudServer server;
    private ActivityController<? extends Activity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        controller = AppStart.launch();
        activity = (MainActivity) controller.get();
        // Blocks until the wall's channel list from the shared cloud object is non-empty, so no
        // test starts before the account's channels have arrived.
        waitFor(() -> !Wall2Kt.wallChannels(MainActivity.cloud).isEmpty());
    }

    @After
    public void stop() {
        // bannerShowsForANodeUnderMaintenance writes a node pattern into this same document.
        // Resetting the list to empty here keeps that pattern from showing the banner in later
        // tests.
        FirebaseFirestore.getInstance().collection("maintenance").document("nodes")
                .set(Collections.singletonMap("list", Collections.emptyList()));
        controller.pause().stop().destroy();
        server.stop();
        // Clearing the delegate drops the WorkManager instance this launch installed, so the next
        // test's launch sets up its own.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void launchShowsTheWallOfTheAccountsChannels() {
        assertTrue(visibleScreen() instanceof Wall2);
        waitFor(() -> hasText("Entrance"));
    }

    @Test
    public void comingBackToTheForegroundReconnectsTheCloud() {
        waitFor(() -> MainActivity.cloud.isOnline());
        MainActivity.cloud.isOnline = false; // the connection dropped while the app was in the background
        // The full pause, stop, start, resume cycle is the background-and-back path. With isOnline
        // cleared above, only a fresh login on that path can make the wait below pass.
        controller.pause().stop().start().resume();
        waitFor(() -> MainActivity.cloud.isOnline());
    }

    @Test
    public void tabSwitchOpensTheSetupSection() {
        // The settings item of the bottom bar is clicked as a view. idle() then runs the fragment
        // transaction before the visible screen is checked.
        activity.findViewById(R.id.menu_action_settings).performClick();
        idle();
        assertTrue(visibleScreen() instanceof ScreenSetup);
    }

    @Test
    public void aForceHiddenBottomBarStaysHiddenWhenTheKeyboardCloses() {
        View bar = activity.findViewById(R.id.bottom_navigation);
        activity.hideBottomNavigation(); // as a screen without the bottom bar asks
        // A keyboard-closed event would normally bring the bar back. The assertion checks that an
        // explicit hide wins over it, and that only showBottomNavigation makes the bar visible
        // again.
        activity.keyboardStateChanged(false);
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        activity.showBottomNavigation();
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void moneyStatementLinkOpensAccountManagement() {
        // The link is delivered to the already running activity as a new intent. Its
        // type=money_statement query is what this test expects to lead to account management, and
        // it polls because that screen can appear after asynchronous work.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud.example/home?type=money_statement")));
        idle();
        waitFor(() -> visibleScreen() instanceof ScreenAccountManagement);
    }

    @Test
    public void backOnTheRootScreenExitsOnTheSecondPress() {
        // The first press on the root screen must not finish the activity. Only a second press
        // does.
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
        // Takes the first list that node updates emit and the first node in it. That node's name
        // is what the maintenance entry must match.
        String node = MainActivity.cloud.getNodeUpdates().blockingFirst().get(0);
        FirebaseFirestore.getInstance().collection("maintenance").document("nodes")
                .set(Collections.singletonMap("list", Collections.singletonList(node.substring(0, 3) + "*")));
        waitFor(banner::isShown);
    }

    @Test
    public void aWebloginMessageShowsTheUpdatePrompt() {
        JsonObject message = new JsonObject();
        message.addProperty("text", "Version 5 is out");
        server.state().message = message;
        MainActivity.cloud.isOnline = false; // the next login (back in the foreground) gets the message
        controller.pause().stop().start().resume();
        // Waits for the latest Robolectric dialog to exist and be showing. Its standard message
        // view must then carry the server's text unchanged.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Version 5 is out",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Returns the first fragment that is both visible and a Screen, or null when none is. With
     * null, the instanceof assertions in the tests fail rather than throw.
     */
    private Fragment visibleScreen() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof Screen) return fragment;
        }
        return null;
    }

    private boolean hasText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window from the decor view, so the text is found whichever fragment
        // or child view shows it.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper. Work that other threads post
        // later needs waitFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

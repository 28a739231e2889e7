/*
 * Each test starts the cloud stub, launches the app, opens Setup's cloud page through
 * MainActivity, types credentials and presses sign in. It then waits on the app's state and the
 * page's views. A good password must bring the cloud online with wall channels and show the
 * account view, and sign-out must clear the channels and show the form again. A wrong password or
 * an unknown e-mail must show a toast and leave the cloud disabled and offline.
 */
package dssl.client.screens;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.wall.Wall2Kt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Signing in and out on the settings' cloud page of the started app, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCloudTest {
    private CloudServer server;
    private ActivityController<? extends Activity> controller;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        controller = AppStart.launch();
    }

    @After
    public void stop() throws Exception {
        // The activity is taken down before the stub stops, and WorkManager is stopped last.
        controller.pause().stop().destroy();
        server.stop();
        AppStart.stopWorkManager();
    }

    @Test
    public void signInThenSignOut() {
        View page = signIn("owner@example.com", "owner-password");

        // Being online is not enough; the wall must also list channels, which shows the device
        // list has arrived.
        waitFor(() -> MainActivity.cloud.isOnline() && !Wall2Kt.wallChannels(MainActivity.cloud).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cloud_account_view).getVisibility());

        page.findViewById(R.id.cloud_sign_out).performClick();
        waitFor(() -> Wall2Kt.wallChannels(MainActivity.cloud).isEmpty());
        assertFalse(MainActivity.cloud.enable);
        assertTrue(page.findViewById(R.id.cloud_sign_in_form).isShown());
    }

    @Test
    public void wrongPasswordIsToldAndTheFormStays() {
        View page = signIn("owner@example.com", "wrong-password");
        // The toast text tells the two failures apart: a wrong password gets its own message,
        // while an unknown e-mail gets the generic "Error".
        waitFor(() -> "Wrong login or password".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> page.findViewById(R.id.cloud_sign_in_form).isShown());
        assertFalse(MainActivity.cloud.enable);
        assertFalse(MainActivity.cloud.isOnline());
    }

    @Test
    public void unknownEmailIsToldAndTheFormStays() {
        View page = signIn("nobody@shop.test", "any-password");
        waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> page.findViewById(R.id.cloud_sign_in_form).isShown());
        assertFalse(MainActivity.cloud.enable);
        assertFalse(MainActivity.cloud.isOnline());
    }

    /** Opens Setup's cloud page and signs in there with the given e-mail and password. */
    private View signIn(String email, String password) {
        MainActivity main = (MainActivity) controller.get();
        main.navigateToSettings(ScreenSetup.SettingsScreen.CLOUD);
        // Navigation finishes asynchronously, so the test waits until a ScreenCloud with a view
        // can be found.
        waitFor(() -> find(main.getSupportFragmentManager()) != null);
        View page = find(main.getSupportFragmentManager()).requireView();
        ((EditText) page.findViewById(R.id.cloud_email)).setText(email);
        ((EditText) page.findViewById(R.id.cloud_password)).setText(password);
        page.findViewById(R.id.cloud_sign_in).performClick();
        return page;
    }

    /**
     * Searches depth first through each fragment and then its child fragments, because the cloud
     * page may sit inside another fragment. A ScreenCloud without a view is not returned, but its
     * children are still searched.
     */
    private static ScreenCloud find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ScreenCloud && fragment.getView() != null) return (ScreenCloud) fragment;
            ScreenCloud nested = find(fragment.getChildFragmentManager());
            if (nested != null) return nested;
        }
        return null;
    }
}

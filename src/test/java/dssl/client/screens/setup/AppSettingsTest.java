/*
 * Checks two options of the app settings page in a launched app: the PIN lock, which must ask for
 * the PIN at start and on reopening, and the health notification level, which governs
 * notifications on the health channel. appPage reaches the page through the settings menu and the
 * app header with SetupPages' helpers. beforeLaunch sets the server state the health test relies
 * on.
 */
package dssl.client.screens.setup;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;

import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.notification.NotificationHelper;
import dssl.client.screens.preference.ScreenSetupApp;
import dssl.client.screens.preference.ScreenSetupHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app settings page's PIN lock and health notification level, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest extends SetupPages {
    /**
     * Marks the yard camera's device disconnected before the app starts; the health test then
     * waits for exactly one notification on the health channel.
     */
    @Override
    protected void beforeLaunch() {
        server.state().account("owner@example.com").devices.stream()
                .filter(d -> d.guid.equals("cam-yard")).forEach(d -> d.connected = false);
    }

    private ScreenSetupApp appPage() {
        main.get().findViewById(R.id.menu_action_settings).performClick();
        click(page(ScreenSetupHeaders.class), "header_app");
        return page(ScreenSetupApp.class);
    }

    /**
     * After the PIN is enabled, a fresh launch shows the lock screen, where the PIN is entered
     * twice to set it. Reopening the activity shows the lock again: a wrong PIN keeps it open and
     * the right one closes it, and no further lock follows.
     */
    @Test
    public void pinLockAsksForThePinAtStart() throws Exception {
        ((SwitchPreference) appPage().findPreference("preference_key_enable_pin")).setChecked(true);
        main.pause().stop().destroy();
        main = AppStart.launch();
        // The launched activity must have started AppLockActivity as its next activity.
        ActivityController<AppLockActivity> lock = lockScreen();
        enterPin(lock, "1234");
        enterPin(lock, "1234");
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();

        main.pause().stop().start().resume(); // the app left and opened again
        lock = lockScreen();
        enterPin(lock, "9999");
        assertFalse(lock.get().isFinishing());
        enterPin(lock, "1234");
        assertTrue(lock.get().isFinishing());
        lock.pause().stop().destroy();
        main.pause().resume();
        // Pausing and resuming right after unlocking starts no lock screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    /**
     * Takes the next intent the main activity started, asserts it targets AppLockActivity, and
     * runs that activity through setup with the same intent.
     */
    private ActivityController<AppLockActivity> lockScreen() {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AppLockActivity.class, next).setup();
    }

    /**
     * Relies on the lock layout's order: child 1 is the PIN field and child 2 the button that
     * submits it.
     */
    private static void enterPin(ActivityController<AppLockActivity> lock, String pin) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) lock.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(1)).setText(pin);
        layout.getChildAt(2).performClick();
    }

    @Test
    public void healthNotificationsOffAndOnAgain() {
        ListPreference level = (ListPreference) appPage().findPreference("preference_key_health_notification_level");
        waitFor(() -> healthNotifications() == 1);
        // Turning the level off removes the health notifications at once and deletes their
        // channel; setting all brings one back.
        level.setValue("off");
        assertEquals(0, healthNotifications());
        assertNull(manager().getNotificationChannel(NotificationHelper.CHANNEL_HEALTHS));
        level.setValue("all");
        waitFor(() -> healthNotifications() == 1);
    }

    private long healthNotifications() {
        return shadowOf(manager()).getAllNotifications().stream()
                .filter(n -> NotificationHelper.CHANNEL_HEALTHS.equals(n.getChannelId())).count();
    }

    private NotificationManager manager() {
        return (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

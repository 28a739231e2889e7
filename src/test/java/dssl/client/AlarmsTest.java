package dssl.client;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Alarms tab of the app as it starts against the cloud stand-in, signed in to its owner account. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private CloudServer server;
    private ActivityController<? extends Activity> main;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        main = AppStart.launch();
        waitFor(() -> main.get().findViewById(R.id.menu_action_alarms) != null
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
        waitFor(() -> {
            ListView list = main.get().findViewById(R.id.alarm_categories);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        return main.get().findViewById(R.id.alarm_categories);
    }
}

/*
 * Robolectric tests of the Alarms tab, with the app pointed at a local CloudServer seeded from
 * stubs/server/seed.json and signed in to one account. Each test launches the app, acts through
 * its views, then checks three places: the on-screen adapters, the server's stored alarms (field)
 * and the app's Room database (count). waitFor polls these while running the main looper, since
 * the app answers asynchronously.
 */
package dssl.client;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.Room;
import androidx.recyclerview.widget.RecyclerView;

import cloudstub.CloudServer;
import com.google.gson.JsonObject;
import dssl.client.db.AlarmsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Alarms tab of the app as it starts against the cloud stand-in, signed in to its owner account. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    private CloudServer server;
    private ActivityController<? extends Activity> main;

    @Before
    public void start() throws Exception {
        // The server starts and the sign-in is stored before launch, because the app reads both
        // preferences when it creates its Cloud.
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        main = AppStart.launch();
        // The tab is clicked only after its menu item is both present and shown.
        waitFor(() -> main.get().findViewById(R.id.menu_action_alarms) != null
                && main.get().findViewById(R.id.menu_action_alarms).isShown());
    }

    @After
    public void stop() throws Exception {
        // The activity goes through pause, stop and destroy before the server stops.
        // stopWorkManager then clears the static WorkManager so a later test's workers do not run
        // in this app.
        main.pause().stop().destroy();
        server.stop();
        AppStart.stopWorkManager();
    }

    @Test
    public void alarmsTabShowsCategoriesWithUnreadAndUnprocessedCounts() {
        ListView categories = openAlarmsTab();
        // Each category reads "name (a/b)", with the unread count before the slash and the
        // unprocessed count after, as the seeded data gives them.
        assertEquals("Motion (2/2)", categories.getAdapter().getItem(0));
        assertEquals("Camera offline (1/0)", categories.getAdapter().getItem(1));
    }

    @Test
    public void categoryShowsItsAlarmsRefreshedFromTheCloud() {
        // Opens the first category, Motion.
        openAlarmsTab().performItemClick(null, 0, 0);
        // Only the category's last alarm came with the categories; the list's refresh brings the other two.
        waitFor(() -> alarmRows() == 3);
    }

    @Test
    public void alarmLinkOpensDetailsWhoseConfirmReachesTheCloudAndTheDatabase() {
        // Delivers a view intent for a link to alarm 11, the alarm whose server record the rest of
        // the test reads.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a/11")));
        waitFor(() -> main.get().findViewById(R.id.actionView) != null && main.get().findViewById(R.id.actionView).isShown());
        ViewGroup actionView = main.get().findViewById(R.id.actionView);
        // Child 1 of the action view is its confirm button.
        actionView.getChildAt(1).performClick();
        // Confirmation is seen on the server first, as the reviewer field set to the signed-in
        // account.
        waitFor(() -> "owner@example.com".equals(field(11, "reviewer")));
        assertEquals("Confirmed", field(11, "status"));
        // The alarm as the cloud answered it is stored and its pending update cleared.
        waitFor(() -> ((TextView) actionView.getChildAt(0)).getText().toString().startsWith("Confirmed: owner@example.com"));
        // After the cloud answered, no pending update is left in the local database.
        assertEquals(0, count("SELECT count(*) FROM pending_alarm_updates"));
    }

    @Test
    public void contentPagerOpenedFromTheListConfirmsItsAlarmInTheCloud() {
        openAlarmsTab().performItemClick(null, 0, 0);
        // The yard alarm's row: its text, then its one image group.
        waitFor(() -> alarmRows() == 3 && contentGroup() != null);
        // Clicking the yard alarm's image group opens the content pager with its own action view.
        contentGroup().performClick();
        waitFor(() -> main.get().findViewById(R.id.alarm_content_pager) != null && main.get().findViewById(R.id.actionView).isShown());
        ((ViewGroup) main.get().findViewById(R.id.actionView)).getChildAt(1).performClick();
        waitFor(() -> "Confirmed".equals(field(12, "status")));
    }

    @Test
    public void confirmAllConfirmsTheCategorysAlarmsInTheCloud() {
        openAlarmsTab().performItemClick(null, 0, 0);
        waitFor(() -> alarmRows() == 3);
        // Confirm-all is triggered through the activity's options menu.
        shadowOf(main.get()).clickMenuItem(R.id.menu_action_confirm_all);
        waitFor(() -> "Confirmed".equals(field(12, "status")) && "Confirmed".equals(field(11, "status")));
        // The database holds the alarms as the cloud answered them.
        waitFor(() -> count("SELECT count(*) FROM alarms_with_pending_updates WHERE category_id = 1 AND status = 'New'") == 0);
    }

    /**
     * Opens a separate Room instance on the app's alarms.db for each query, allowing main-thread
     * queries because the tests run there. Returns -1 when the query gives no row and always
     * closes the database.
     */
    private static long count(String sql) {
        AlarmsDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AlarmsDatabase.class, "alarms.db")
                .allowMainThreadQueries().build();
        try (Cursor cursor = db.query(sql, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            db.close();
        }
    }

    private String field(long alarmId, String name) {
        // Reads the account's alarms while holding the state object's monitor. get() throws
        // NoSuchElementException when no alarm has that db_id. A missing field gives null, which
        // the waitFor conditions treat as not yet.
        synchronized (server.state()) {
            JsonObject alarm = server.state().account("owner@example.com").alarms.stream()
                    .filter(a -> a.get("db_id").getAsLong() == alarmId).findFirst().get();
            return alarm.has(name) ? alarm.get(name).getAsString() : null;
        }
    }

    private int alarmRows() {
        RecyclerView alarms = main.get().findViewById(R.id.alarms);
        // -1 until the list and its adapter exist, so waitFor keeps polling instead of failing on
        // null.
        return alarms == null || alarms.getAdapter() == null ? -1 : alarms.getAdapter().getItemCount();
    }

    private android.view.View contentGroup() {
        RecyclerView alarms = main.get().findViewById(R.id.alarms);
        // Scans only the rows currently attached as children and returns the second child of the
        // first row that has exactly two.
        for (int i = 0; i < alarms.getChildCount(); i++)
            if (((ViewGroup) alarms.getChildAt(i)).getChildCount() == 2) return ((ViewGroup) alarms.getChildAt(i)).getChildAt(1);
        return null;
    }

    private ListView openAlarmsTab() {
        main.get().findViewById(R.id.menu_action_alarms).performClick();
        waitFor(() -> {
            ListView list = main.get().findViewById(R.id.alarm_categories);
            // Waits for an adapter holding exactly the two seeded categories before returning the
            // list.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        return main.get().findViewById(R.id.alarm_categories);
    }
}

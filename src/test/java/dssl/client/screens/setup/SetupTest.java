/*
 * Drives the app's Settings screens under Robolectric and checks the results against the local
 * CloudServer's state and the app's static settings. Most tests reach a page through the inherited
 * open, page and click helpers and the shared main and server fields. They then act on views by id
 * and poll with waitFor for work that finishes off the main thread. pickModel, connectWifi and
 * wifiInfo prepare the model list and the shadowed Wi-Fi state that the model and AirLink tests
 * need. worker and run build an AddCameraWorker directly and run its suspending doWork on a
 * blocking coroutine, so its result is checked without WorkManager.
 */
package dssl.client.screens.setup;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.textfield.TextInputLayout;

import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.auth.Authentication;
import dssl.client.auth.Credentials;
import dssl.client.db.MainDatabase;
import dssl.client.db.entity.ServerEntity;
import dssl.client.models.DeviceType;
import dssl.client.screens.preference.ScreenSetupApp;
import dssl.client.screens.preference.ScreenSetupCamera;
import dssl.client.screens.preference.ScreenSetupHeaders;
import dssl.client.screens.setup.hotspot.ScreenCameraModelSelection;
import dssl.client.screens.setup.hotspot.ScreenPrepareCamera;
import dssl.client.screens.setup.hotspot.ScreenQrHint;
import dssl.client.screens.wall.Wall2;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.IntStream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Settings section of the app started against the cloud stand-in: its pages, the add-camera worker's rules. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest extends SetupPages {
    @Test
    public void settingsOpenAtDestination() {
        // Opening the camera setup page directly must succeed on its own; the test makes no
        // further assertion.
        open(ScreenSetupCamera.class);
    }

    @Test
    public void showServerIntentShowsTheStoredServer() throws Exception {
        // The insert runs on its own thread, joined before the relaunch, so the row is stored
        // before the new activity starts; among the positional arguments are the guid nvr-office
        // and the host office.example.com, which the dialog title is later compared with.
        Thread store = new Thread(() -> MainDatabase.getInstance().getServersDao().insert(new ServerEntity(1, "nvr-office",
                "trassir", "Office", "Office", "office.example.com", 8080, 555, "admin", "pw", null, null, false, false, true, true, 0, 0)));
        store.start();
        store.join();
        // The old activity goes through pause, stop and destroy in that order before a second one
        // is launched into main.
        main.pause().stop().destroy();
        main = AppStart.launch(); // the servers are read with the settings at start
        // The command show_server and the server id arrive as a new intent on the running
        // activity, not as a fresh launch.
        main.newIntent(new Intent(MainActivity.ACTION_SERVER_VIEW).putExtra(MainActivity.EXTRAS_ATTRIBUTE_COMMAND, "show_server")
                .putExtra(MainActivity.EXTRAS_ATTRIBUTE_SERVER_ID, "nvr-office"));
        // The dialog can appear only after work off the main thread, so the test polls until one
        // is showing before reading its title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("office.example.com", title.getText().toString());
        // Once the dialog is up, the app is expected to be on the setup headers page.
        page(ScreenSetupHeaders.class);
    }

    @Test
    public void preferenceChangeReachesItsListenerMethod() {
        // Settings are entered from the toolbar menu item; the header with key header_app then
        // leads to the app preferences page.
        main.get().findViewById(R.id.menu_action_settings).performClick();
        ScreenSetupHeaders headers = page(ScreenSetupHeaders.class);
        click(headers, "header_app");
        ScreenSetupApp app = page(ScreenSetupApp.class);
        CheckBoxPreference decoder = (CheckBoxPreference) app.findPreference("preference_key_hardware_decoder");
        // The flag is read before the change, and its opposite is expected right after setChecked
        // with no waiting, so the listener must update MainActivity.settings synchronously.
        boolean before = MainActivity.settings.app.hardwareAcceleratedVideo;
        decoder.setChecked(!before);
        assertEquals(!before, MainActivity.settings.app.hardwareAcceleratedVideo);
    }

    @Test
    public void cameraAddedByIdIsSavedAndOnTheWall() {
        // The manual form takes a camera id, login and password; cam-garage with these credentials
        // is what the server is expected to accept.
        click(open(ScreenSetupCamera.class), "camera_manually");
        page(ScreenAddManually.class);
        Activity activity = main.get();
        ((TextView) activity.findViewById(R.id.add_manually_camera_id)).setText("cam-garage");
        ((TextView) activity.findViewById(R.id.add_manually_login)).setText("admin");
        ((TextView) activity.findViewById(R.id.add_manually_password)).setText("cam-pass");
        activity.findViewById(R.id.add_manually_add).performClick();
        // The status first shows the please_wait text, so the wait skips both the empty state and
        // that placeholder before the name Garage is compared.
        TextView status = page(ScreenCameraAdded.class).getView().findViewById(R.id.camera_added_status);
        waitFor(() -> status.length() > 0 && !activity.getString(R.string.please_wait).contentEquals(status.getText()));
        assertEquals("Garage", status.getText().toString());
        // The channels for cam-garage arrive asynchronously; once cam-garage-1 is in settings, the
        // cloud model and the server account's device list are checked too.
        waitFor(() -> MainActivity.settings.getServerChannels("cam-garage") != null
                && MainActivity.settings.getServerChannels("cam-garage").containsKey("cam-garage-1"));
        assertEquals("Garage", MainActivity.cloud.getCameraByDeviceGuid("cam-garage").name);
        assertTrue(server.state().account("owner@example.com").devices.stream().anyMatch(d -> d.guid.equals("cam-garage")));
        ((TextView) activity.findViewById(R.id.camera_added_name)).setText("Garage door");
        // Saving the renamed camera returns to the camera setup page, from which the wall is
        // opened.
        activity.findViewById(R.id.camera_added_save).performClick();
        page(ScreenSetupCamera.class);
        activity.findViewById(R.id.menu_action_wall).performClick();
        GridView wall = page(Wall2.class).getView().findViewById(R.id.wall_grid);
        // Every grid position is tried, so the check does not depend on where the channel lands
        // among the account's channels.
        assertTrue(IntStream.range(0, wall.getCount()).anyMatch(i -> "Garage".equals(wall.getItemAtPosition(i))));
    }

    @Test
    public void nonHotspotModelOpensDiscovery() {
        // A model without hotspot setup leads to the discovery page, whose root view is itself a
        // TextView showing the empty-result text.
        pickModel("Wired IP camera");
        TextView page = (TextView) page(ScreenCameraDiscovery.class).getView();
        assertEquals("No cameras found", page.getText().toString());
        // The toolbar title is polled because it may be set after the page appears.
        waitFor(() -> "Add camera".contentEquals(((Toolbar) main.get().findViewById(R.id.main_toolbar)).getTitle()));
    }

    @Test
    public void hotspotBranchAddsTheCamera() {
        // Wi-Fi is connected first, so the AirLink step of the hotspot branch finds a network.
        connectWifi("HomeNet");
        pickModel("Wi-Fi camera, hotspot setup");
        // The hotspot branch runs prepare, then the QR hint with the typed camera id cam-porch,
        // then AirLink, then a Wi-Fi password dialog; each step's button opens the next.
        page(ScreenPrepareCamera.class).getView().findViewById(R.id.prepare_camera_continue).performClick();
        ScreenQrHint hint = page(ScreenQrHint.class);
        ((TextView) hint.getView().findViewById(R.id.qr_hint_camera_id)).setText("cam-porch");
        hint.getView().findViewById(R.id.qr_hint_continue).performClick();
        page(ScreenAirLink.class).getView().findViewById(R.id.button_proceed).performClick();
        // Proceeding on AirLink opens a dialog for the Wi-Fi password, and its positive button
        // starts the add.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.editText_password)).getEditText().setText("wifi-pass");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView status = page(ScreenCameraAdded.class).getView().findViewById(R.id.camera_added_status);
        // The add counts as done when the status shows the name Porch, and the server account must
        // then list cam-porch.
        waitFor(() -> "Porch".contentEquals(status.getText()));
        assertTrue(server.state().account("owner@example.com").devices.stream().anyMatch(d -> d.guid.equals("cam-porch")));
    }

    /**
     * Opens the model list from camera setup, waits until three rows are bound, then clicks each
     * row whose text equals name; if no row matches, nothing is clicked and the caller's next page
     * check fails.
     */
    private void pickModel(String name) {
        click(open(ScreenSetupCamera.class), "camera_by_model");
        RecyclerView list = page(ScreenCameraModelSelection.class).getView().findViewById(R.id.camera_models_recycler_view);
        // Rows are laid out asynchronously, so the child count is polled; exactly three models are
        // expected.
        waitFor(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.contentEquals(((TextView) list.getChildAt(i)).getText())) list.getChildAt(i).performClick();
    }

    @Test
    public void modelSearchFilters() {
        click(open(ScreenSetupCamera.class), "camera_by_model");
        ScreenCameraModelSelection selection = page(ScreenCameraModelSelection.class);
        RecyclerView list = selection.getView().findViewById(R.id.camera_models_recycler_view);
        // Before any query, the adapter holds all three models.
        assertEquals(3, list.getAdapter().getItemCount());
        Toolbar toolbar = main.get().findViewById(R.id.main_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_models_search).getActionView();
        search.setQuery("airlink", false);
        // After each query the main looper is advanced 300 ms so any delayed filtering posted
        // there runs; then the count is polled: airlink leaves 1 model, an unrelated query leaves
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        search.setQuery("nothing like it", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // A query typed just before leaving the page filters nothing once the page is gone
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        // The query is set and the page is left at once, before the looper advances, so any
        // pending filter runs after the page is gone.
        search.setQuery("wired", false);
        main.get().onBackPressed();
        page(ScreenSetupCamera.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Half a second more of wall-clock time lets work on other threads finish before the
        // handler is restored.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        // The previous handler is restored before the assertion, so a failing check does not leave
        // the collector installed.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), thrown);
    }

    @Test
    public void airLinkShowsTheWifiState() {
        Context app = MainActivity.context;
        // With HomeNet connected over WPA2, AirLink must show the SSID and the wifi_ready text,
        // and enable the proceed button.
        connectWifi("HomeNet");
        click(open(ScreenSetupCamera.class), "camera_airlink");
        ScreenAirLink airLink = page(ScreenAirLink.class);
        assertEquals("HomeNet", ((TextView) airLink.getView().findViewById(R.id.network_name)).getText().toString());
        assertEquals(app.getString(R.string.wifi_ready),
                ((TextView) airLink.getView().findViewById(R.id.network_status)).getText().toString());
        assertTrue(airLink.getView().findViewById(R.id.button_proceed).isEnabled());
    }

    @Test
    public void workerRetryAndErrorRules() throws Exception {
        // A wrong camera password is not retried: BAD_USERNAME_OR_PASSWORD with its message.
        Object result = run(worker(new Authentication(c -> new Credentials.Simple("owner@example.com", "owner-password"),
                server.address()), "cam-garage", "admin", "wrong"));
        // The cast is part of the check: a success or retry result would throw ClassCastException
        // here.
        ListenableWorker.Result.Failure failure = (ListenableWorker.Result.Failure) result;
        // The default of -1 makes a missing error code fail the comparison.
        assertEquals(AddCameraWorker.BAD_USERNAME_OR_PASSWORD, failure.getOutputData().getInt(AddCameraWorker.KEY_ERROR_CODE, -1));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the failure.
        assertEquals(1, shadowOf(notifications).size());
        // A login that keeps failing is retried; a worker stopped meanwhile ends cancelled, with no failure shown.
        AddCameraWorker unreachable = worker(new Authentication(c -> {
            throw new IllegalStateException("unreachable");
        }, server.address()), "cam-garage", "admin", "cam-pass");
        // withTimeoutOrNull cancels doWork after 3000 ms and yields null; any result returned
        // earlier would be non-null, so null shows the worker was still retrying when cancelled.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> TimeoutKt.withTimeoutOrNull(3000, (s, cc) -> unreachable.doWork(cc), c)));
        // The count is still one, so the cancelled worker posted no failure notification.
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * Builds the parameters by hand: a random id, input data from createInputData for a PushCamera
     * device, no tags, run attempt 0 and single-thread executors, with the last three arguments
     * null; the worker gets the given authentication plus the app's shared cloud and settings, so
     * its effects land on the same MainActivity state the UI tests read.
     */
    private AddCameraWorker worker(Authentication authentication, String id, String login, String password) {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(),
                AddCameraWorker.createInputData(id, login, password, DeviceType.PushCamera),
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), null, null, null);
        return new AddCameraWorker(RuntimeEnvironment.getApplication(), parameters, authentication,
                MainActivity.cloud, MainActivity.settings);
    }

    private static Object run(AddCameraWorker worker) throws Exception {
        // runBlocking runs the suspending doWork to completion on the calling thread and returns
        // its result as Object for the caller to cast.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> worker.doWork(c));
    }

    /** The phone on the WPA2 network ssid, as ScreenAirLink reads it. */
    private static void connectWifi(String ssid) {
        Context app = MainActivity.context;
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi, gives the connection the SSID, and offers
        // one scan result for the same SSID with WPA2-PSK capabilities, so both the network and
        // its security can be found.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(wifi).setConnectionInfo(wifiInfo(ssid));
        ScanResult scan = new ScanResult();
        scan.SSID = ssid;
        scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(scan));
    }

    private static android.net.wifi.WifiInfo wifiInfo(String ssid) {
        // WifiInfo is created through Shadow.newInstanceOf instead of a constructor, and its SSID
        // is set through its shadow.
        android.net.wifi.WifiInfo info = org.robolectric.shadow.api.Shadow.newInstanceOf(android.net.wifi.WifiInfo.class);
        shadowOf(info).setSSID(ssid);
        return info;
    }

}

/*
 * Runs the channel settings screen inside a fully launched MainActivity, signed in to the stub
 * cloud server, and checks what its rows do on screen and in the server's account state. Each test
 * opens ScreenChannelSetup for one camera channel and finds a row by its visible label through
 * findRow. It then clicks the row, answers any AlertDialog and waits until the app's Cloud
 * singleton or the server shows the result. The find helper reaches fragments opened as sheets or
 * pages by walking nested fragment managers. Setup only returns once the yard camera is known to
 * Cloud, which every test needs before it opens the screen.
 */
package dssl.client.screens.cloudchannel;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import cloudstub.CloudState;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.CloudCamera;
import dssl.client.screens.cloudchannel.history.HealthHistoryTableView;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Channel settings in the app as it starts (splash, then MainActivity), on the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsAppTest {
    private CloudServer server;
    /**
     * Kept so the health history test can cycle the activity through pause, stop, start and
     * resume.
     */
    private ActivityController<? extends Activity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        server.state().account("owner@example.com").balance = 10000; // 100.00, less than the month tariff's 900
        AppStart.signedIn("owner@example.com", "owner-password");
        controller = AppStart.launch();
        main = (MainActivity) controller.get();
        // Tests read the yard camera through Cloud.getInstance(), so setup waits until the app has
        // loaded it from the server.
        waitFor(() -> Cloud.getInstance().getCameraByDeviceGuid("cam-yard") != null);
    }

    @After
    public void stop() {
        server.stop();
        // Clears the WorkManager singleton so the next test's app start sets up its own.
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * With 100.00 on the balance the change to tariff 3 cannot be paid, so the insufficient funds
     * dialog appears and nothing is charged. Once the balance is raised to 150000 and
     * balanceReplenished is called, the change runs and charges 90000 (150000 down to 60000), and
     * the open settings screen shows the new service.
     */
    @Test
    public void tariffSheetFromSettingsShowsTheInsufficientFundsDialogThenTheNewTariff() throws Exception {
        ChannelId id = MainActivity.settings.getChannel(new ChannelId("cam-yard-1", "cam-yard")).id; // as the app's screens pass it
        main.setCurrentScreen(ScreenChannelSetup.newInstance(id), false);
        waitFor(() -> main.findViewById(R.id.cloud_channel_buttons_list) != null);
        TextView tariffText = main.findViewById(R.id.cloud_channel_tariff_text);
        waitFor(() -> tariffText.length() > 0);
        // The channel starts with no service, so the tariff line shows the service-off text.
        assertEquals(main.getString(R.string.service_is_off), tariffText.getText().toString());
        findRow(main.findViewById(R.id.cloud_channel_buttons_list), main.getString(R.string.change_tarrif)).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), ScreenChannelTariffChange2.class) != null);
        ScreenChannelTariffChange2 sheet = (ScreenChannelTariffChange2) find(main.getSupportFragmentManager(), ScreenChannelTariffChange2.class);
        // A ViewModelProvider keyed on the sheet returns the instance already held in the sheet's
        // ViewModelStore, so selections made here drive the sheet on screen.
        ChannelTariffChangeViewModel model = new androidx.lifecycle.ViewModelProvider(sheet, sheet.getViewModelFactory())
                .get(ChannelTariffChangeViewModel.class);
        waitFor(() -> model.getAvailableTariffItems().getValue() != null);
        // Selects the item whose tariff id is 3; if none were offered, nothing is selected and the
        // wait below is never satisfied.
        for (ChannelTariffChangeViewModel.CustomTariffItem item : model.getAvailableTariffItems().getValue())
            if (item instanceof ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff && ((ChannelTariffChangeViewModel.CustomTariffItem.CustomTariff) item).getTariff().getId() == 3)
                model.customTariffItemSelected(item);
        waitFor(() -> model.getSelectedTariffInfo().getValue() != null);
        View button = sheet.requireView().findViewById(R.id.change_tariff_button);
        // isShown is true only when the button and all its ancestors are visible, so the sheet
        // really offers the change for this selection.
        assertTrue(button.isShown());
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.insufficient_funds_dialog_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The failed attempt leaves the server balance untouched.
        assertEquals(10000, server.state().account("owner@example.com").balance);

        // Paid in (as billing's RESULT_OK reports): the change runs, and the open settings show the new service
        server.state().account("owner@example.com").balance = 150000;
        model.balanceReplenished();
        waitFor(() -> "Month".contentEquals(tariffText.getText()));
        // The app's stored channel settings carry the new tariff id too, not only the text on
        // screen.
        assertEquals(3, MainActivity.settings.getChannel(id).tariffId);
        assertEquals(60000, server.state().account("owner@example.com").balance);
        waitFor(() -> "Month".equals(model.getCurrentTariffInfo().getValue().getName())); // the open sheet follows it too
    }

    /**
     * Depth-first search of a fragment manager and the child managers of added fragments,
     * returning the first fragment of the given type or null; fragments that are not added are not
     * searched inside.
     */
    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            androidx.fragment.app.Fragment found = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Confirming the delete dialog removes the camera from the app's Cloud and leaves the owner's
     * account with one device on the server.
     */
    @Test
    public void deleteDeviceRowErasesTheDeviceFromTheCloud() throws Exception {
        main.setCurrentScreen(ScreenChannelSetup.newInstance(new ChannelId("cam-yard-1", "cam-yard")), false);
        waitFor(() -> main.findViewById(R.id.cloud_channel_buttons_list) != null);
        View row = findRow(main.findViewById(R.id.cloud_channel_buttons_list), main.getString(R.string.delete_device));
        assertNotNull(row);
        row.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Cloud.getInstance().getCameraByDeviceGuid("cam-yard") == null);
        assertEquals(1, server.state().account("owner@example.com").devices.size());
    }

    /**
     * The block dialog's positive button makes the server record the sharer's address as an
     * anchored, case-insensitive pattern with the plus sign and dots escaped. It also drops the
     * camera from Cloud and keeps the home added here.
     */
    @Test
    public void blockUserRowOfASharedChannelBlocksItsOwnerAtTheCloud() throws Exception {
        // cam-yard as if shared by friend+yard@example.com (a plus sign, as mail services allow), whose home the account holds
        CloudState.Home home = new CloudState.Home();
        home.owner = "friend+yard@example.com";
        server.state().account("owner@example.com").homes.add(home);
        // The camera object held by Cloud is changed in place before the screen opens, so the
        // screen reads it as shared by that user.
        CloudCamera camera = Cloud.getInstance().getCameraByDeviceGuid("cam-yard");
        camera.setUser("friend+yard@example.com");
        camera.isShared = true;
        main.setCurrentScreen(ScreenChannelSetup.newInstance(new ChannelId("cam-yard-1", "cam-yard")), false);
        waitFor(() -> main.findViewById(R.id.cloud_channel_buttons_list) != null);
        findRow(main.findViewById(R.id.cloud_channel_buttons_list), main.getString(R.string.block_user)).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Cloud.getInstance().getCameraByDeviceGuid("cam-yard") == null);
        assertEquals(java.util.Collections.singletonList("^(?i)friend\\+yard@example\\.com(?-i)$"),
                server.state().account("owner@example.com").blockedUsers);
        assertEquals(1, server.state().account("owner@example.com").homes.size());
    }

    /**
     * Depth-first search for a TextView whose text equals the label. A match found inside a group
     * is swapped for its nearest ancestor with a click listener, so performClick reaches the row's
     * handler rather than the bare label. Returns null when no text matches.
     */
    private static View findRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return ((ViewGroup) view).getChildCount() > 0 && found instanceof TextView ? clickable(found) : found;
            }
        return null;
    }

    /**
     * Climbs parents until one has a click listener; when none has, it stops at the topmost View,
     * whose parent is not a View, and returns that.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    /**
     * Expects two records for the entrance camera, newest first: 1700000600000 ms is 600 s after
     * 1700000000000 ms and takes row 0. Showing the activity again triggers a second request,
     * whose answer must neither add rows nor throw.
     */
    @Test
    public void healthHistoryRowListsTheDeviceRecordsOnePerTimestamp() throws Exception {
        // Collects exceptions left unhandled on any thread, since a failure on the request's
        // thread would not fail the test by itself.
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        main.setCurrentScreen(ScreenChannelSetup.newInstance(new ChannelId("cam-entrance-1", "cam-entrance")), false);
        waitFor(() -> main.findViewById(R.id.cloud_channel_buttons_list) != null);
        findRow(main.findViewById(R.id.cloud_channel_buttons_list), main.getString(R.string.health_history)).performClick();
        waitFor(() -> find(main.getSupportFragmentManager(), HealthHistoryTableView.class) != null);
        ListView list = (ListView) find(main.getSupportFragmentManager(), HealthHistoryTableView.class).requireView();
        waitFor(() -> list.getChildCount() == 2); // the cloud's answer arrives on the request's thread
        // Dates use the default locale's date-time format, the form each row is expected to start
        // with.
        String date = DateFormat.getDateTimeInstance().format(new Date(1700000600000L));
        assertEquals(date + "\n" + main.getString(R.string.ok) + ", SD: AVAILABLE", ((TextView) list.getChildAt(0)).getText().toString());
        date = DateFormat.getDateTimeInstance().format(new Date(1700000000000L));
        assertEquals(date + "\n" + main.getString(R.string.authorization_failure), ((TextView) list.getChildAt(1)).getText().toString());
        controller.pause().stop().start().resume(); // the page, shown again, asks again; its answer comes on a laid out list
        // A fixed one-second pause gives the repeated request time to answer before the row count
        // is checked again.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Still two rows, so the second answer did not append to the first.
        assertEquals(2, list.getChildCount());
        assertEquals(Collections.emptyList(), thrown); // on the cloud request's thread, which hands the answers on
        // Restores the default so later tests run without this collector.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}

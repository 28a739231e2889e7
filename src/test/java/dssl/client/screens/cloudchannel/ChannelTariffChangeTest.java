/*
 * Builds ChannelTariffChangeViewModel directly over a logged-in Cloud and the app's settings, then
 * checks the updates it sends to the stub cloud server and the chips it preselects. Setup adds
 * three public tariffs, ids 11 to 13, to the server state before logging in. The model helper
 * subscribes to every LiveData the tests read and gathers UpdateTariffState values into a list,
 * which ended counts to tell when an update has finished. The last test checks FindTariffById and
 * FilterAvailableTariffs on plain Tariff lists, without the server.
 */
package dssl.client.screens.cloudchannel;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;
import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import cloudstub.CloudState;
import com.google.firebase.analytics.FirebaseAnalytics;
import dssl.client.AppStart;
import dssl.client.TrassirApp;
import dssl.client.di.components.ApplicationComponent;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.screens.cloud.ServiceType;
import dssl.client.screens.cloud.Tariff;
import dssl.client.screens.cloud.TariffPlaybackInfo;
import dssl.client.screens.cloudchannel.ChannelTariffChangeViewModel.CustomTariffItem;
import dssl.client.screens.cloudchannel.ChannelTariffChangeViewModel.UpdateTariffState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tariff change view model against the cloud stand-in, and the tariff-matching rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTariffChangeTest {
    private CloudServer server;
    private ApplicationComponent component;
    private Cloud cloud;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        // Public (standard, actual) tariffs for the chip groups
        server.state().tariffs.add(JsonParser.parseString("{\"id\": 11, \"type\": \"record_channel\", \"title\": \"Std 14\","
                + " \"archive_depth_days\": 14, \"bitrate_mb\": 0.5, \"playback_secs\": {\"archive\": 0, \"export\": 0, \"live\": 600},"
                + " \"actual\": true, \"price\": 100, \"is_standard\": true}").getAsJsonObject());
        server.state().tariffs.add(JsonParser.parseString("{\"id\": 12, \"type\": \"record_channel\", \"title\": \"Std 14 HD\","
                + " \"archive_depth_days\": 14, \"bitrate_mb\": 1, \"playback_secs\": {\"archive\": 0, \"export\": 0, \"live\": 600},"
                + " \"actual\": true, \"price\": 200, \"is_standard\": true}").getAsJsonObject());
        // Id 13 is the only tariff of the economy type, which the defaults test expects among the
        // record types.
        server.state().tariffs.add(JsonParser.parseString("{\"id\": 13, \"type\": \"permanent_record_economic\", \"title\": \"Economy 60\","
                + " \"archive_depth_days\": 60, \"bitrate_mb\": 0.5, \"playback_secs\": {\"archive\": 0, \"export\": 0, \"live\": 600},"
                + " \"actual\": true, \"price\": 150, \"is_standard\": true}").getAsJsonObject());
        cloud = AppStart.login("owner@example.com", "owner-password");
        component = TrassirApp.getInstance().getAppComponent();
    }

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    private ChannelTariffChangeViewModel model(ChannelId id, List<UpdateTariffState> states) throws InterruptedException {
        ChannelTariffChangeViewModel model = new ChannelTariffChangeViewModel(id, cloud, component.getSettings(),
                FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()));
        // A no-op observer on each LiveData the tests read keeps it active, since derived LiveData
        // is not updated while nothing observes it.
        for (LiveData data : Arrays.<LiveData>asList(model.getSelectedTariffInfo(), model.getAvailableTariffItems(),
                model.getRecordTypesState(), model.getBitratesState(), model.getAvailableOptions(), model.getCurrentTariffInfo()))
            data.observeForever(value -> { });
        // Every update state, Started included, is appended; a test can pass the same list to a
        // second model, so counts carry on across both.
        model.getUpdateTariffState().observeForever(states::add);
        // Returns only once the offered tariff items have arrived.
        waitFor(() -> model.getAvailableTariffItems().getValue() != null);
        return model;
    }

    private static void select(ChannelTariffChangeViewModel model, String title) {
        // Selects each item whose tariff title matches; with no match nothing is selected and the
        // caller's wait on the selected name never ends.
        for (CustomTariffItem item : model.getAvailableTariffItems().getValue())
            if (item instanceof CustomTariffItem.CustomTariff && ((CustomTariffItem.CustomTariff) item).getTariff().getTitle().equals(title))
                model.customTariffItemSelected(item);
    }

    private static boolean ended(List<UpdateTariffState> states, int count) {
        // Counts states other than Started, so ended(states, 2) holds once two such states have
        // arrived.
        return states.stream().filter(s -> !(s instanceof UpdateTariffState.Started)).count() >= count;
    }

    /**
     * The channel starts without a tariff, so Week is an ADD; afterwards the account holds 120000
     * and Cloud reports 1200, the same balance scaled by 100. Month is then a CHANGE costing 90000
     * (120000 down to 30000), which moves the server channel to tariff 3 with the permanent_record
     * service.
     */
    @Test
    public void addThenChangeTariffPaysFromTheBalanceAndSetsTheService() throws Exception {
        List<UpdateTariffState> states = new ArrayList<>();
        ChannelTariffChangeViewModel model = model(new ChannelId("cam-yard-1", "cam-yard"), states);
        select(model, "Week");
        waitFor(() -> "Week".equals(model.getSelectedTariffInfo().getValue().getName()));
        model.changeTariffClicked();
        waitFor(() -> ended(states, 1));
        assertTrue(states.get(states.size() - 1) instanceof UpdateTariffState.Completed);
        assertEquals(ChannelTariffChangeViewModel.UpdateTariffType.ADD, states.get(states.size() - 1).getType());
        CloudState.Account account = server.state().account("owner@example.com");
        assertEquals(120000, account.balance);
        // Device 1 of the server account is the yard camera's device.
        assertEquals(2, account.devices.get(1).channels.get(0).tariffId);
        waitFor(() -> cloud.userBalance == 1200f);

        // The channel's service, as the app now holds it; the sheet opened again offers a change from it
        ChannelId id = new ChannelId("cam-yard-1", "cam-yard");
        // The second model must start from the new tariff, so this waits until Cloud's own channel
        // record carries id 2.
        waitFor(() -> cloud.getChannel(id).tariffId == 2);
        // Sharing states makes the second update the second non-Started entry.
        ChannelTariffChangeViewModel again = model(id, states);
        waitFor(() -> again.getCurrentTariffInfo().getValue() != null);
        assertEquals("Week", again.getCurrentTariffInfo().getValue().getName());
        select(again, "Month");
        waitFor(() -> "Month".equals(again.getSelectedTariffInfo().getValue().getName()));
        assertEquals(ChannelTariffChangeViewModel.UpdateTariffActions.CHANGE, again.getSelectedTariffInfo().getValue().getActions());
        again.changeTariffClicked();
        waitFor(() -> ended(states, 2));
        assertTrue(states.get(states.size() - 1) instanceof UpdateTariffState.Completed);
        assertEquals(30000, account.balance);
        assertEquals(3, account.devices.get(1).channels.get(0).tariffId);
        assertEquals("permanent_record", account.devices.get(1).channels.get(0).serviceType);
    }

    /**
     * The entrance channel already has a tariff, so the preselected info offers REMOVE; clicking
     * and confirming leaves the server channel with tariff id 0.
     */
    @Test
    public void removingTheCurrentTariffEndsTheService() throws Exception {
        List<UpdateTariffState> states = new ArrayList<>();
        ChannelTariffChangeViewModel model = model(new ChannelId("cam-entrance-1", "cam-entrance"), states);
        waitFor(() -> model.getSelectedTariffInfo().getValue() != null);
        assertEquals(ChannelTariffChangeViewModel.UpdateTariffActions.REMOVE, model.getSelectedTariffInfo().getValue().getActions());
        model.removeTariffClicked();
        model.removeTariffConfirmed();
        waitFor(() -> ended(states, 1));
        assertTrue(states.get(states.size() - 1) instanceof UpdateTariffState.Completed);
        assertEquals(0, server.state().account("owner@example.com").devices.get(0).channels.get(0).tariffId);
    }

    /**
     * For cam-yard-2, which has no tariff, the chips default to 14 days, RecordChannel, 0.5 and no
     * merge, matching public tariff 11, Std 14. Bitrates outside the range are clamped: 32 becomes
     * 64 and 70000 becomes 65535.
     */
    @Test
    public void withoutCurrentTariffPublicChipsStartAtTheDefaultsAndBitratesAreClamped() throws Exception {
        ChannelTariffChangeViewModel model = model(new ChannelId("cam-yard-2", "cam-yard"), new ArrayList<>());
        waitFor(() -> model.getSelectedTariffInfo().getValue() != null);
        assertEquals(14, (int) model.getSelectedArchiveDepth().getValue());
        assertEquals(ServiceType.RecordChannel.INSTANCE, model.getSelectedRecordType().getValue());
        // The model helper does not observe getRecordTypes, so it gets its own observer before
        // being read.
        model.getRecordTypes().observeForever(value -> { });
        assertTrue(model.getRecordTypes().getValue().contains(ServiceType.PermanentRecordEconomic.INSTANCE));
        assertEquals(0.5f, model.getSelectedBitrate().getValue(), 0f);
        assertEquals(false, model.isMergeEnabled().getValue());
        assertEquals("Std 14", model.getSelectedTariffInfo().getValue().getName());
        model.mainstreamBitrateChanged(32);
        assertEquals(64, (int) model.getSelectedMainstreamBitrate().getValue());
        model.substreamBitrateChanged(70000);
        assertEquals(65535, (int) model.getSelectedSubstreamBitrate().getValue());
    }

    /**
     * Builds a RecordChannel tariff titled T plus the id; only the actual and merge flags vary
     * between calls.
     */
    private static Tariff tariff(long id, boolean actual, boolean merge) {
        return new Tariff(id, ServiceType.RecordChannel.INSTANCE, "T" + id, 7, 1f, merge, 0f,
                new TariffPlaybackInfo(0, 0, 0), actual, 1.0, 0, false);
    }

    @Test
    public void tariffsAreFoundByIdAndFilteredToActualOnesKeepingTheCurrent() {
        List<Tariff> tariffs = Arrays.asList(tariff(1, false, false), tariff(2, true, false), tariff(3, true, true),
                tariff(4, false, false));
        assertEquals(2L, new FindTariffById().invoke(Arrays.asList(tariffs, 2L)).getId());
        assertNull(new FindTariffById().invoke(Arrays.asList(tariffs, 9L)));
        // With false, tariff 1 (not actual) and tariff 3 (the only merge one) drop out; tariff 4
        // is not actual but stays, being the current id passed last.
        List<Tariff> withoutRecorders = new FilterAvailableTariffs().invoke(Arrays.asList(tariffs, false, 4L));
        assertEquals(Arrays.asList(tariffs.get(1), tariffs.get(3)), withoutRecorders);
        // With true, tariff 3 is kept as well, giving tariffs 2, 3 and 4.
        assertEquals(3, new FilterAvailableTariffs().invoke(Arrays.asList(tariffs, true, 4L)).size());
    }
}

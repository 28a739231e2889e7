/*
 * Writes a server's channels through one Settings instance, then reads them through a second
 * instance created and loaded the same way. The channels can therefore only come from what the
 * first instance stored.
 */
package dssl.client.restful;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The channels stored for a server are there again when a new Settings loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest {

    /**
     * The repository subclass overrides only getServers, returning an empty list. Its constructor
     * arguments and the other Settings dependencies are null.
     */
    private static Settings newSettings() {
        final Settings settings = new Settings(RuntimeEnvironment.getApplication(), null, null, null,
                new dssl.client.data.ServerRepository(null, null, null, null, null) { // no stored servers
                    @Override
                    public java.util.List<dssl.client.db.entity.ServerEntity> getServers() {
                        return java.util.Collections.emptyList();
                    }
                }, null, null, null, null);
        settings.load();
        return settings;
    }

    @Test
    public void storedServerChannelsSurviveReload() {
        final CloudCamera server = new CloudCamera("server-key");
        server.id = "server-guid";
        final Channel channel = new Channel(server, "channel-guid");
        channel.name = "Entrance";
        channel.rights = 3;
        final Server.Channels channels = new Server.Channels();
        channels.put(channel.id.getChannelId(), channel);
        // The first Settings is discarded at once, so the reload below must read the channels from
        // storage.
        newSettings().setServerChannels(server.id, channels);

        final Settings reloaded = newSettings();

        assertTrue(reloaded.isLoaded());
        final Channel restored = reloaded.getServerChannels("server-guid").get("channel-guid");
        assertEquals("Entrance", restored.name);
        assertEquals(3, restored.rights);
        // The restored id is rebuilt from the channel guid and the server guid, matching the
        // server's id set above.
        assertEquals(new ChannelId("channel-guid", "server-guid"), restored.id);
    }
}

/*
 * Holds the app preferences and two maps: servers by guid and kept channels by device guid. load()
 * fills both and the getters read them. Channel lookups try the cloud first and fall back to the
 * kept channels. setServerChannels rewrites the whole kept set as one JSON string in private
 * preferences, which load() parses back. load() and save() lock the instance and both maps are
 * synchronized wrappers, so getters may run on other threads.
 */
package dssl.client.restful;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import dssl.client.data.CameraRepository;
import dssl.client.data.ServerRepository;
import dssl.client.data.TemplateRepository;
import dssl.client.network.Connection;
import dssl.client.screens.cloud.Service;
import dssl.client.util.CloudConnectionManager;
import timber.log.Timber;

/**
 * The app's stored settings: the app section (from the preference screens) and the servers with
 * the channels kept locally for each device. load() reads them; until then isLoaded() is false.
 */
@Singleton
public class Settings {

    /**
     * The app section, read from the default shared preferences.
     */
    public static class App {
        /**
         * This is the same default load() falls back to when the preference is missing.
         */
        public String health_notification_level = "all";
        public boolean enable_pin;
        public boolean show_cloud_web_page;
        public boolean hardwareAcceleratedVideo;
        /**
         * These are raw preference strings; null, empty or "0" mean no custom value, as isCustom
         * decides.
         */
        String custom_fps;
        String custom_quality;

        /**
         * A custom framerate asks the server to recode the stream.
         */
        public boolean isFramerateRecodingStream() {
            return isCustom(custom_fps);
        }

        public boolean isQualityRecodingStream() {
            return isCustom(custom_quality);
        }

        /**
         * Any other string counts and is never parsed as a number, so "15" gives true while "0" or
         * an unset preference gives false.
         */
        private static boolean isCustom(String value) {
            return value != null && !value.isEmpty() && !value.equals("0");
        }

        void load(SharedPreferences preferences) {
            health_notification_level = preferences.getString("preference_key_health_notification_level", "all");
            enable_pin = preferences.getBoolean("preference_key_enable_pin", false);
            show_cloud_web_page = preferences.getBoolean("preference_key_web_page_cloud", false);
            // Hardware decoding defaults to on from API 21 (Lollipop) and off below, and only
            // while the user has not set the preference.
            hardwareAcceleratedVideo = preferences.getBoolean("preference_key_hardware_decoder",
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
            custom_fps = preferences.getString("preference_key_custom_fps", null);
            custom_quality = preferences.getString("preference_key_custom_quality", null);
        }
    }

    /**
     * This is the private preferences file that keeps the channels under KEY_SERVER_CHANNELS as
     * one JSON string.
     */
    private static final String STORE = "settings";
    private static final String KEY_SERVER_CHANNELS = "server_channels";

    public final App app = new App();
    /**
     * Registered on the channel and registrator buses as their producers.
     */
    public final Object channelsProducer = new Object();
    public final Object registratorsProducer = new Object();

    private final Context context;
    private final Cloud cloud;
    private final Connection connection;
    private final CloudConnectionManager cloudConnectionManager;
    private final ServerRepository serverRepository;
    private final CameraRepository cameraRepository;
    private final TemplateRepository templateRepository;
    private final DeviceFactory deviceFactory;
    private final FirebaseAnalytics analytics;

    /**
     * Local servers by guid.
     */
    private final Map<String, Server> servers = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Channels kept locally for each device, by device guid.
     */
    private final Map<String, Server.Channels> serverChannels = Collections.synchronizedMap(new HashMap<>());
    /**
     * It is volatile so a thread polling isLoaded() sees true once load() sets it, without taking
     * the instance lock.
     */
    private volatile boolean loaded;

    @Inject
    public Settings(Context context, Cloud cloud, Connection connection, CloudConnectionManager cloudConnectionManager,
                    ServerRepository serverRepository, CameraRepository cameraRepository,
                    TemplateRepository templateRepository, DeviceFactory deviceFactory, FirebaseAnalytics analytics) {
        this.context = context;
        this.cloud = cloud;
        this.connection = connection;
        this.cloudConnectionManager = cloudConnectionManager;
        this.serverRepository = serverRepository;
        this.cameraRepository = cameraRepository;
        this.templateRepository = templateRepository;
        this.deviceFactory = deviceFactory;
        this.analytics = analytics;
    }

    /**
     * Reads the stored settings. Runs once at start (SplashScreenActivity), off the main thread.
     */
    public synchronized void load() {
        app.load(PreferenceManager.getDefaultSharedPreferences(context));
        // Both maps are cleared before refilling, so a second load() drops anything not in
        // storage; a repeated guid keeps its last entry, and each server carries only its address.
        servers.clear();
        for (dssl.client.db.entity.ServerEntity stored : serverRepository.getServers()) {
            final Registrator server = new Registrator();
            server.address = stored.getAddress();
            servers.put(stored.getServerGuid(), server);
        }
        serverChannels.clear();
        final String stored = store().getString(KEY_SERVER_CHANNELS, null);
        if (stored != null) {
            try {
                final JSONObject devices = new JSONObject(stored);
                for (Iterator<String> guids = devices.keys(); guids.hasNext(); ) {
                    final String guid = guids.next();
                    // The stored string has the shape {deviceGuid: [{guid, name, rights}, ...]},
                    // as save() writes it.
                    serverChannels.put(guid, readChannels(guid, devices.getJSONArray(guid)));
                }
            } catch (JSONException e) {
                Timber.e(e, "stored channels unreadable");
            }
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean hasServers() {
        return !servers.isEmpty();
    }

    /**
     * A cloud device, by its connection key.
     */
    public Server getServerConnection(String connectionKey) {
        return cloud.getCameraByConnectionKey(connectionKey);
    }

    /**
     * A local server, by its guid.
     */
    public Server getStrongServer(String guid) {
        return servers.get(guid);
    }

    /**
     * The channels kept locally for the device, or null.
     */
    public Server.Channels getServerChannels(String guid) {
        return serverChannels.get(guid);
    }

    public void setServerChannels(String guid, Server.Channels channels) {
        // This replaces every kept channel of the device, then save() rewrites the stored string
        // for all devices, not just this one.
        serverChannels.put(guid, channels);
        save();
    }

    public Channel getChannel(ChannelId id) {
        // The cloud's channel wins. Kept channels are used only when cloud.getChannel returns
        // null, looked up by device guid and then by channel id, and the result is null if neither
        // holds it.
        final Channel channel = cloud.getChannel(id);
        if (channel != null) {
            return channel;
        }
        final Server.Channels stored = serverChannels.get(id.getDeviceGuidInternal());
        return stored != null ? stored.get(id.getChannelId()) : null;
    }

    /**
     * The cloud cameras the channel is on.
     */
    public List<CloudCamera> getCloudCameras(ChannelId id) {
        // The list holds at most the one camera matching the device guid, and it is empty, never
        // null, when the cloud has none.
        final List<CloudCamera> cameras = new ArrayList<>();
        final CloudCamera camera = cloud.getCameraByDeviceGuid(id.getDeviceGuidInternal());
        if (camera != null) {
            cameras.add(camera);
        }
        return cameras;
    }

    /**
     * Takes a changed cloud service (tariff and stream limits) into its channel.
     */
    public void updateService(Service service) {
        // The channel id is built from the service's resource and device guids; a channel found
        // neither in the cloud nor among the kept ones leaves everything unchanged.
        final Channel channel = getChannel(new ChannelId(service.getResourceGuid(), service.getDeviceGuid()));
        if (channel == null) {
            return;
        }
        // Service id and tariff are always overwritten, even with null, while the three stream
        // limits below change only when the service carries a value; none of this reaches storage,
        // since save() keeps only names and rights.
        channel.serviceId = service.getServiceId();
        channel.tariffId = service.getTariffId();
        channel.tariff = service.getTariff();
        if (service.getMainstreamBitrate() != null) {
            channel.main_bitrate_kb = service.getMainstreamBitrate();
        }
        if (service.getMainstreamFrameIntervalMillis() != null) {
            channel.mainstreamFrameInterval = service.getMainstreamFrameIntervalMillis();
        }
        if (service.getSubstreamBitrate() != null) {
            channel.sub_bitrate_kb = service.getSubstreamBitrate();
        }
    }

    public CloudTrassirModel createCloudTrassirModel(String guid) {
        return new CloudTrassirModel(guid);
    }

    private SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * Keeps, for each channel, what is not parsed from the cloud: its name and rights.
     */
    private synchronized void save() {
        final JSONObject devices = new JSONObject();
        try {
            // Iterating a Collections.synchronizedMap needs the map's own lock; without it a
            // concurrent setServerChannels could throw ConcurrentModificationException mid-loop.
            synchronized (serverChannels) {
                for (Map.Entry<String, Server.Channels> device : serverChannels.entrySet()) {
                    final JSONArray channels = new JSONArray();
                    for (Channel channel : device.getValue().values()) {
                        channels.put(new JSONObject()
                                .put("guid", channel.id.getChannelId())
                                .put("name", channel.name)
                                .put("rights", channel.rights));
                    }
                    devices.put(device.getKey(), channels);
                }
            }
        } catch (JSONException e) {
            // Nothing is written on failure, so storage keeps the previous string while memory
            // already holds the new channels.
            Timber.e(e, "channels not stored");
            return;
        }
        // apply() writes to disk in the background, while readers of these preferences see the new
        // string at once.
        store().edit().putString(KEY_SERVER_CHANNELS, devices.toString()).apply();
    }

    private static Server.Channels readChannels(String deviceGuid, JSONArray stored) throws JSONException {
        // All channels of one device share this CloudCamera, whose connection key and id are both
        // the device guid, with no other field set.
        final CloudCamera device = new CloudCamera(deviceGuid);
        device.id = deviceGuid;
        final Server.Channels channels = new Server.Channels();
        for (int i = 0; i < stored.length(); i++) {
            final JSONObject item = stored.getJSONObject(i);
            // A missing "guid" throws and drops the whole device in load(); a missing name becomes
            // null and missing rights become 0.
            final Channel channel = new Channel(device, item.getString("guid"));
            channel.name = item.optString("name", null);
            channel.rights = item.optInt("rights");
            channels.put(channel.id.getChannelId(), channel);
        }
        return channels;
    }
}

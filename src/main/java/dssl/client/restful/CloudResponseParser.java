/*
 * Turns cloud JSON replies into the app's device model and registers the results with the Cloud
 * singleton. parseCloudDevicesList walks the device array and splits it. Devices of one fixed type
 * become server models, and their merge channels and archived lost channels become extra cameras.
 * Every other device goes through constructCloudCamera and then parseCloudCameraChannels, which
 * gathers channels from record settings and the resource list before calling
 * addOrReplaceCameraWithChannels. parseWebloginToCloud applies a login reply to node session state
 * and, for owner accounts, schedules share lookups and parses the balance. The shared state is
 * Cloud.getInstance(), the stored channels in MainActivity.settings and the static device factory.
 */
package dssl.client.restful;

import dssl.client.MainActivity;
import dssl.client.TrassirApp;
import dssl.client.billing.models.RefreshBalanceResponse;
import dssl.client.eventbus.Subscribe;
import dssl.client.events.CloudMessageAvailableEvent;
import dssl.client.events.SubscriptionWindow;
import dssl.client.featuretoggle.FeatureToggleRegistry;
import dssl.client.network.Response;
import dssl.client.util.Utils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all parsing state lives in the Cloud singleton and in
 * MainActivity.settings, not in instances of this class.
 */
public class CloudResponseParser {

    /* preference keys */
    public static final String PREFERENCE_KEY_CLOUD = "preference_key_cloud";
    public static final String PREFERENCE_KEY_CLOUD_ACCOUNT = "preference_key_cloud_account";
    public static final String PREFERENCE_KEY_CLOUD_PASSWORD = "preference_key_cloud_password";
    public static final String PREFERENCE_KEY_CLOUD_HOST = "preference_key_cloud_host";
    public static final String PREFERENCE_KEY_CLOUD_ENABLE = "preference_key_cloud_enable";
    public static final String PREFERENCE_KEY_CLOUD_AUTH_TYPE = "preference_key_cloud_auth_type";

    /* json attributes */
    // network objects
    public static final String ATTRIBUTE_DEVICES = "devices";
    public static final String ATTRIBUTE_CAMERA_CHANNELS = "channels";
    public static final String ATTRIBUTE_MONEY = "money";
    public static final String ATTRIBUTE_BALANCE = "balance";
    public static final String ATTRIBUTE_NEGATIVE_BALANCE = "negative_balance";
    public static final String ATTRIBUTE_CURRENCY = "currency";
    public static final String ATTRIBUTE_TARIFF_PARAMS = "tariffs_params";
    // ip_camera object
    public static final String ATTRIBUTE_DEVICE_GUID = "device_guid";
    public static final String ATTRIBUTE_DEVICE_ID = "device_id";
    public static final String ATTRIBUTE_DEVICE_NAME = "device_name";
    public static final String ATTRIBUTE_DEVICE_VENDOR = "device_vendor";
    public static final String ATTRIBUTE_DEVICE_MODEL = "device_model";
    public static final String ATTRIBUTE_DEVICE_COORDINATES = "device_coordinates";
    public static final String ATTRIBUTE_DEVICE_TIMEZONE = "device_timezone";
    // resources
    public static final String ATTRIBUTE_CAMERA_RESOURCES = "resources";
    public static final String ATTRIBUTE_RESOURCE_TYPE = "resource_type";
    public static final String ATTRIBUTE_RESOURCE_ID = "resource_id";
    public static final String ATTRIBUTE_RESOURCE_NAME = "resource_name";
    public static final String ATTRIBUTE_RESOURCE_NUMBER = "resource_number";
    public static final String ATTRIBUTE_RESOURCE_GUID= "resource_guid";
    // services
    public static final String ATTRIBUTE_DEVICE_SERVICES = "services";
    public static final String ATTRIBUTE_DEVICE_SERVICE_ID = "service_id";
    public static final String ATTRIBUTE_DEVICE_SERVICE_STATUS = "service_status";

    // Settings
    public static final String ATTRIBUTE_DEVICE_RESOURCES = "device_hv_resources";
    public static final String ATTRIBUTE_DEVICE_SETTINGS = "device_hv_settings";
    public static final String ATTRIBUTE_HEALTH = "health";
    public static final String ATTRIBUTE_DEVICE_TYPE = "device_type";

    public static final String ATTRIBUTE_DEVICE_RECORD_CHANNELS = "record_channel";
    public static final String ATTRIBUTE_DEVICE_PERMANENT_RECORD_CHANNELS = "permanent_record";

    // ip_camera settings  channel_object
    public static final String ATTRIBUTE_DEVICE_RECORD_CHANNEL_GUID = "channel_guid";
    public static final String ATTRIBUTE_DEVICE_RECORD_CHANNEL_TARIFF = "tariff";
    public static final String ATTRIBUTE_DEVICE_RECORD_CHANNEL_TARIFF_ID = "tariff_id";
    public static final String ATTRIBUTE_DEVICE_IS_ACTIVE = "is_active";
    public static final String ATTRIBUTE_DEVICE_CAN_SETUP = "can_setup";
    public static final String ATTRIBUTE_DEVICE_STREAM_ENABLED = "stream_enabled";

    public static final int CLOUD_HISTORY_ENTRIES_CHUNK = 100;

    /**
     * Maps the numeric resource_type codes found in cloud JSON to constants; the codes are not
     * contiguous (31 and 32 follow 3).
     */
    public enum ChannelResourceType {
        FOLDER(0),
        SERVER(1),
        TEMPLATE(2),
        CHANNEL(3),
        CHANNEL_LOST(31),
        CHANNEL_NETREC(32),
        UNKNOWN(-1);

        public int getValue() {
            return code;
        }

        /**
         * Reverse lookup by switch: any code not listed, such as 4 or 30, yields UNKNOWN instead
         * of throwing.
         */
        public static ChannelResourceType getByValue(int code) {
            switch (code) {
                case 0: return ChannelResourceType.FOLDER;
                case 1: return ChannelResourceType.SERVER;
                case 2: return ChannelResourceType.TEMPLATE;
                case 3: return ChannelResourceType.CHANNEL;
                case 31: return ChannelResourceType.CHANNEL_LOST;
                case 32: return ChannelResourceType.CHANNEL_NETREC;
                default: return ChannelResourceType.UNKNOWN;
            }
        }

        private final int code;
        ChannelResourceType(int code) {
            this.code = code;
        }
    }

    /**
     * Resolved once when the class initializes, so the application instance and its component must
     * exist before any parser method first runs.
     */
    private static DeviceFactory sDeviceFactory = TrassirApp.Companion.getInstance().getAppComponent().getDeviceFactory();

    /**
     * Reuses or creates the camera for one device. It looks the camera up twice: by connection key
     * (original guid plus account) and by camera id, which gets a "-m" suffix for merge channels.
     * For example guid "abc" with isMergeChannel true gives id "abc-m", while the connection key
     * is still built from "abc". The fields set below are refreshed on every call, whether the
     * camera is new or reused.
     */
    private static CloudCamera constructCloudCamera(final JSONObject jsonData, final JSONObject deviceJson, final JSONObject health,
                                                    final String hub, final String nodeKey, final String deviceId,
                                                    String deviceGuid, final String deviceName, final String deviceType,
                                                    final boolean isMergeChannel, final boolean isSubAccount) {
        final String mergeSuffix = "-m";
        final String cameraGuid = isMergeChannel
                     ? (deviceGuid + mergeSuffix)
                     : deviceGuid;

        final Cloud cloud = Cloud.getInstance();
        // connection key is built from the original guid, without the merge suffix
        final String ip_camera_connid =
                Utils.createConnectionKey(deviceGuid, deviceJson.optString("account"));

        //TODO: Need to sync my devices

        CloudCamera cloudCamera = cloud.getCameraByConnectionKey(ip_camera_connid);
        // An existing camera with this id but a different connection key is a conflict. For
        // sub-accounts or placeholders it is removed. Otherwise the IllegalStateException is not
        // caught anywhere in this class and ends the whole device loop in parseCloudDevicesList.
        final CloudCamera existCamera = cloud.getCameraByDeviceGuid(cameraGuid);

        // cloud can add the same camera inside home node and shared node.
        // take the cameraInfo from home node, keep sub data from all shared nodes.
        if(existCamera != null && cloudCamera == null) {
            //TODO: make special subnode for merged
            if(isSubAccount || existCamera instanceof CloudCameraPlaceholder) {
                // Stale sub-account in action. Remove it.
                cloud.removeCameraByConnectionKey(existCamera.connectionKey());
            } else {
                // Shared camera and same exist..
                throw new IllegalStateException("Equal device guids on different nodes");
            }
        }

        // A fake camera under the same key is dropped so that a real CloudCamera is created in its
        // place by the block below.
        if(cloudCamera instanceof FakeCloudCamera) {
            // replace it to CloudCamera
            cloud.removeCameraByConnectionKey(cloudCamera.connectionKey());
            cloudCamera = null;
        }

        // Defaults such as model, vendor, password and sharing flag are filled only for newly
        // created cameras; a reused camera keeps its earlier values.
        if(cloudCamera == null) {
            cloudCamera = sDeviceFactory.createCloudCamera(ip_camera_connid);
            fillCloudCameraDefaults(cloudCamera, deviceJson.optString("account"), jsonData);
        }

        cloudCamera.id = cameraGuid;
        cloudCamera.deviceId = deviceId;
        cloudCamera.name = deviceName;
        cloudCamera.destiny = deviceType;
        cloudCamera.nodeKey = nodeKey;
        cloudCamera.hub = hub;
        fillCloudCameraHealth(cloudCamera, health);
        // Merge-channel cameras are marked as not relayed; ordinary devices are relayed.
        cloudCamera.relayConnection = !isMergeChannel;

        // constructChannel reads json_device for the hardware-archive and setup flags, so those
        // flags are only derived when json_device is non-null here.
        if(isSubAccount) { //filter cloud current shared cams
            cloudCamera.json_device = jsonData;
        }

        return cloudCamera;
    }

    /**
     * Fixes the device type to "PushCamera" and the merge flag to true, so the resulting camera id
     * always carries the "-m" suffix.
     */
    private static CloudCamera constructCloudCameraForMergeChannel(final JSONObject jsonData, final JSONObject deviceJson, final JSONObject health,
                                                    final String hub, final String nodeKey, final String deviceId,
                                                    String deviceGuid, final String deviceName,
                                                    final boolean isSubAccount) {
        return constructCloudCamera(jsonData, deviceJson, health, hub, nodeKey, deviceId, deviceGuid, deviceName,
                "PushCamera", true, isSubAccount);
    }

    /**
     * Builds one channel from a resource entry. The name falls back to the camera name and the
     * resource number to 0. Stream defaults are main-only, and parseChannelsFromSettings may
     * override them for merge channels.
     */
    private static Channel constructChannel(CloudCamera cloudCamera,
                                            final int resType, final String guid, final JSONObject resource) {
        final Channel rVal = new Channel(cloudCamera, guid);

        rVal.name = resource.optString(ATTRIBUTE_RESOURCE_NAME, cloudCamera.name);
        rVal.resource_number = resource.optInt(ATTRIBUTE_RESOURCE_NUMBER, 0);
        rVal.resource_type = ChannelResourceType.getByValue(resType);

        // If camera or channel is lost - not able to view it.
        // TODO: make separate local_bit in rights
        if (rVal.isLost()) {
            // Plain assignment: any rights set by the Channel constructor are replaced for lost
            // channels, not combined.
            rVal.rights = 259;
        }

        final JSONObject json_device = cloudCamera.json_device;
        if (json_device != null) {
            rVal.have_hardware_archive = json_device.optBoolean("has_hw_archive");
            boolean can_setup = json_device.optBoolean(ATTRIBUTE_DEVICE_CAN_SETUP);
            // Bitwise OR keeps the bits already present, including the lost-channel value set
            // above.
            if (can_setup) rVal.rights |= 8;
        }

        // Only the main stream is assumed available for cloud channels by default.
        rVal.setSubStreamAvailable(false);
        rVal.setMainStreamAvailable(true);
        return rVal;
    }

    /**
     * Copies stored state over a freshly built channel when its guid is among the previously saved
     * channels. Because copyFrom runs last, whatever it writes overrides the cloud values. A null
     * or missing entry leaves the channel untouched.
     */
    private static void copyStoredChannelIfExists(Channel channel, String guid, Server.Channels old_channels) {
        if ((old_channels != null) && old_channels.containsKey(guid)) {
            // Saved first so that a copy leaving rights at 0 can be undone; e.g. a lost channel
            // built with 259 gets 259 back instead of 0.
            final int oldRights = channel.rights;
            channel.copyFrom(old_channels.get(guid));

            // copyFrom may reset rights; keep the previous ones then
            if (channel.rights == 0)
                channel.rights = oldRights;
        }
    }


    /**
     * With no health object the camera gets an empty health record marked DISCONNECTED, so a
     * device without health data shows as offline instead of keeping a stale state.
     */
    private static void fillCloudCameraHealth(CloudCamera cloudCamera, JSONObject health) {
        if(health != null) {
            cloudCamera.health = new DeviceHealth(health);
        } else {
            cloudCamera.health = new DeviceHealth();
            cloudCamera.health.health_connection_state =
                    DeviceHealth.HealthConnectionState.DISCONNECTED;
        }
    }

    /**
     * Sets the fields that are only initialized once per new camera. The password is derived from
     * the current cloud session id, so it depends on login having set that id.
     */
    private static void fillCloudCameraDefaults(CloudCamera cloudCamera, String account, JSONObject jsonData) {
        final Cloud cloud = Cloud.getInstance();
        cloudCamera.setUser(account);
        cloudCamera.model = jsonData.optString(ATTRIBUTE_DEVICE_MODEL, "");
        cloudCamera.vendor = jsonData.optString(ATTRIBUTE_DEVICE_VENDOR, "");
        cloudCamera.useCloudLogin = false;
        // Shared means the camera's user differs from the primary account, ignoring case; a null
        // primaryAccount makes equalsIgnoreCase return false, so the camera counts as shared.
        cloudCamera.isShared =  !cloudCamera.user.equalsIgnoreCase(cloud.primaryAccount);
        cloudCamera.password = cloud.generatePasswordFromCloudSid();
        cloudCamera.coordinates = jsonData.optString(ATTRIBUTE_DEVICE_COORDINATES, "");
        cloudCamera.timezoneFromHealth = jsonData.optString(ATTRIBUTE_DEVICE_TIMEZONE, "");
        // A missing device_id gives "0". constructCloudCamera overwrites deviceId right after this
        // call with its own argument anyway.
        cloudCamera.deviceId = Integer.toString(jsonData.optInt(ATTRIBUTE_DEVICE_ID, 0));
    }

    /**
     * Creates the companion camera in the vtrassir field only once, so later renames or hub
     * changes of the parent are not copied to it. Its connection key is the passed guid plus
     * "-vtrassir-" plus the account, e.g. "abc-vtrassir-owner". Callers pass the parent device
     * guid, not the merge guid. It must run after the parent's id, name, hub and nodeKey are set,
     * because it copies them.
     */
    private static void fillVtrassirForCamera(CloudCamera cloudCamera, JSONObject jsonData, String deviceGuid) {
        if(null ==cloudCamera.vtrassir) {
            cloudCamera.vtrassir = sDeviceFactory.createCloudCamera(deviceGuid + "-vtrassir-" + jsonData.optString("account"));
            cloudCamera.vtrassir.parentConnectionKey = cloudCamera.connectionKey();
            cloudCamera.vtrassir.id = cloudCamera.id;
            cloudCamera.vtrassir.nodeKey = cloudCamera.nodeKey;
            cloudCamera.vtrassir.relayConnection = false;
            cloudCamera.vtrassir.hub = cloudCamera.hub;
            cloudCamera.vtrassir.setUser(jsonData.optString("account"));
            cloudCamera.vtrassir.name = cloudCamera.name;
        }
    }

    /**
     * Only plain channels (3) and lost-camera channels (31) count; CHANNEL_NETREC (32), folders,
     * servers and templates are rejected.
     */
    private static boolean isValidChannelType(int resTypeInt) {
        return (resTypeInt == ChannelResourceType.CHANNEL.getValue() ||
                resTypeInt == ChannelResourceType.CHANNEL_LOST.getValue());
    }

    // Builds channels from record settings, matched with resources and services.
    private static Server.Channels parseChannelsFromSettings(CloudCamera cloudCamera,
             Server.Channels old_channels, JSONObject resources, JSONArray device_record_channel,
             JSONArray services) {
        // Matches each record entry with the resource map (keyed by guid) and with the services
        // array. Entries without a matching resource, or whose type fails isValidChannelType, are
        // skipped. A null record array yields an empty map.
        final Server.Channels channels = new Server.Channels();
        if(null != device_record_channel) {
            for (int i = 0; i < device_record_channel.length(); i++) {
                final JSONObject obj = device_record_channel.optJSONObject(i);
                if(null != obj) {
                    // A missing channel_guid becomes "", which then only matches a resource stored
                    // under an empty key.
                    String cameraGuid = obj.optString(ATTRIBUTE_DEVICE_RECORD_CHANNEL_GUID, "");
                    JSONObject resource = resources.optJSONObject(cameraGuid);
                    if(null != resource) {
                        final int resTypeInt = resource.optInt(ATTRIBUTE_RESOURCE_TYPE, 0);
                        // 3=канал, 31-канал потерянной камеры.
                        // 0-группа, 1-сервер, 2-шаблон.
                        if (isValidChannelType(resTypeInt)) {
                            final Channel channel = constructChannel(cloudCamera, resTypeInt, cameraGuid, resource);

                            channel.tariff = obj.optString(ATTRIBUTE_DEVICE_RECORD_CHANNEL_TARIFF, "");

                            boolean service_is_merge_channel = false;
                            // optString never returns null here. Service matching runs only when
                            // the entry has a non-empty tariff and services exist, so channels
                            // without a tariff keep the default service fields and tariffId.
                            if (null != channel.tariff && channel.tariff.length() > 0 && null != services) {
                                channel.tariffId = obj.optLong(ATTRIBUTE_DEVICE_RECORD_CHANNEL_TARIFF_ID, 0);
                                // The loop does not break, so when several services carry the same
                                // resource_guid, the last one's values are kept.
                                for (int j = 0; j < services.length(); ++j) {
                                    final JSONObject serv_obj = services.optJSONObject(j);
                                    if (null != serv_obj) {
                                        final String resource_guid = serv_obj.optString(ATTRIBUTE_RESOURCE_GUID, "");
                                        if (cameraGuid.contentEquals(resource_guid)) {
                                            channel.resourceId = serv_obj.optLong(ATTRIBUTE_RESOURCE_ID, 0);
                                            // A missing is_active counts as 1, i.e. active.
                                            channel.isActiveService = Utils.intToBool(serv_obj.optInt(ATTRIBUTE_DEVICE_IS_ACTIVE, 1));
                                            channel.serviceId = serv_obj.optLong(ATTRIBUTE_DEVICE_SERVICE_ID, 0);
                                            channel.serviceStatus = serv_obj.optString(ATTRIBUTE_DEVICE_SERVICE_STATUS, "");
                                            // stream_enabled is read only while the privacy-mode
                                            // toggle is on; otherwise isStreamEnabled keeps the
                                            // Channel default.
                                            if (FeatureToggleRegistry.isPrivacyModeEnabled(TrassirApp.getInstance().remoteConfig)) {
                                                channel.isStreamEnabled = serv_obj.optBoolean(ATTRIBUTE_DEVICE_STREAM_ENABLED, true);
                                            }
                                            channel.id.isMerged = serv_obj.optString("service_type", "").contentEquals("merge_channel");
                                            service_is_merge_channel = channel.id.isMerged;
                                        }
                                    }
                                }
                            }

                            // Stream availability follows the keys present in the entry. For
                            // example, an entry with only main_bitrate_kb gets main available, sub
                            // unavailable and sub_bitrate_kb 0.
                            if (service_is_merge_channel) {
                                // merge channels have another stream settings
                                channel.setSubStreamAvailable(obj.has("sub_bitrate_kb"));
                                channel.setMainStreamAvailable(obj.has("main_bitrate_kb"));

                                channel.main_bitrate_kb = obj.optInt("main_bitrate_kb", 0);
                                channel.sub_bitrate_kb = obj.optInt("sub_bitrate_kb", 0);
                                channel.mainstreamFrameInterval = obj.optLong("main_frame_interval_ms", 0);

                                // add Archive right
                                channel.rights |= 0x103;
                            }

                            // Stored settings of merge channels are looked up under the "-m" guid,
                            // matching the camera id convention in constructCloudCamera.
                            final String stored_guid = service_is_merge_channel ? cameraGuid + "-m" : cameraGuid;

                            copyStoredChannelIfExists(channel, stored_guid, old_channels);

                            // TODO: Is it necessary channel id to be int? It may be useful to be string
                            channels.put(channel.id.getChannelId(), channel);
                        }
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Returns true only when guest_key is present and shares is a non-empty array. The guest key
     * is stored as JSON text even when there are no shares. Each share's owner triggers a
     * home-node lookup. getJSONObject and getString throw JSONException on a malformed entry, and
     * it propagates to parseWebloginToCloud's caller.
     */
    static private boolean parseShares(JSONObject json_data) throws JSONException {
        if(json_data == null)
            return false;

        final JSONObject guest_key = json_data.optJSONObject("guest_key");
        if(guest_key != null) {
            final Cloud cloud = Cloud.getInstance();
            cloud.guestKey = guest_key.toString();

            final JSONArray json_shares = json_data.optJSONArray("shares");

            if(json_shares != null && json_shares.length() > 0) {
                for(int i = 0; i<json_shares.length(); ++i) {
                    final JSONObject json_share = json_shares.getJSONObject(i);
                    final String owner_name = json_share.getString("owner");
                    cloud.createFindCloudHomeRequestForAccount(owner_name); // Create find home for sub node.
                }

                return true;
            }
        }

        return false;
    }

    // TODO: combine webPush & PushStream to description_merged_channel
    private static void addMergeChannels(final JSONObject ipCamera, JSONObject deviceJson, final JSONObject health,
                                         final String deviceId, final String non_merge_guid, final String hub,
                                         final String nodeKey, final boolean isSubAccount) {
        // Turns each merge_channel entry of the device settings into its own camera with id
        // "<guid>-m". The name comes from the matching resource, falling back to the device name.
        // Channels are parsed from that single entry and linked back to the parent device guid.
        // Without settings or without the merge_channel array nothing is added.
        final JSONObject settings = ipCamera.optJSONObject(ATTRIBUTE_DEVICE_SETTINGS);
        if(null == settings) return;

        final JSONObject resources  = ipCamera.optJSONObject(ATTRIBUTE_DEVICE_RESOURCES);
        final JSONArray mergeChannelsFromCloud = settings.optJSONArray("merge_channel");
        if(null == mergeChannelsFromCloud) return;

        // Create camera object per each "merge_channel" in trassir device settings
        for(int i=0; i< mergeChannelsFromCloud.length(); ++i) {
            final JSONObject channelsObj = mergeChannelsFromCloud.optJSONObject(i);
            if (null != channelsObj) {
                // each merge channel is similar to non-merge device and may be created 1 to 1
                final String mergeChannelGuid = channelsObj.optString(ATTRIBUTE_DEVICE_RECORD_CHANNEL_GUID);
                final JSONObject resObject = resources.optJSONObject(mergeChannelGuid);
                final String deviceNameWithChannelName = resObject.optString(ATTRIBUTE_RESOURCE_NAME, ipCamera.optString(ATTRIBUTE_DEVICE_NAME, ""));

                final CloudCamera mergeCamera = constructCloudCameraForMergeChannel(ipCamera, deviceJson,
                        health, hub, nodeKey, deviceId,
                        mergeChannelGuid,
                        deviceNameWithChannelName, isSubAccount);

                // Stored channels are looked up by the merge camera id, so they are kept apart
                // from the parent device's saved channels.
                final Server.Channels old_channels = MainActivity.settings.getServerChannels(mergeCamera.id);

                // TODO: fix merge-sub-node settings with tee.
                final JSONArray services = ipCamera.optJSONArray(ATTRIBUTE_DEVICE_SERVICES);
                // Wrapping the single entry in an array lets parseChannelsFromSettings be reused;
                // the result has at most one channel.
                final JSONArray device_record_channels = new JSONArray();
                device_record_channels.put(channelsObj);
                final Server.Channels channels = parseChannelsFromSettings(mergeCamera, old_channels, resources,
                                                                           device_record_channels, services);

                fillVtrassirForCamera(mergeCamera, deviceJson, non_merge_guid);

                // Links every parsed channel to the parent device so it can be traced back to the
                // server it belongs to.
                for(Map.Entry<String, Channel> entry : channels.entrySet()) {
                    ChannelId channelId = entry.getValue().id;
                    channelId.mergedServerGuid = non_merge_guid;
                }

                final Cloud cloud = Cloud.getInstance();
                cloud.addOrReplaceCameraWithChannels(mergeCamera, old_channels, channels, isSubAccount);
            }
        }
    }

    // Where ip_camera is ip_camera object of trassir cloud
    private static void parseCloudCameraChannels(final CloudCamera cloudCamera,
                                                 final JSONObject deviceJson,
                                                 final JSONObject ipCamera,
                                                 final String nodeKey, final String hub,
                                                 final String deviceGuid,
                                                 final boolean isSubAccount) {
        // Merges three channel sources: record_channel settings, permanent_record settings, and
        // the device's resources.channels list. isArchived becomes true when either settings array
        // is non-empty or any listed channel is lost. In that case a vtrassir companion is
        // attached before the camera and its channels are registered.
        final Server.Channels old_channels = MainActivity.settings.getServerChannels(cloudCamera.id);
        final Server.Channels channels = new Server.Channels();

        final JSONObject settings = ipCamera.optJSONObject(ATTRIBUTE_DEVICE_SETTINGS);

        final JSONObject resources  = ipCamera.optJSONObject(ATTRIBUTE_DEVICE_RESOURCES);
        final JSONArray services = ipCamera.optJSONArray(ATTRIBUTE_DEVICE_SERVICES);
        boolean isArchived = false;
        if(null != settings) { // Record settings from just record_channel and permanent record.
            final JSONArray device_record_channel = settings.optJSONArray(ATTRIBUTE_DEVICE_RECORD_CHANNELS);
            final JSONArray permanent_record_channel = settings.optJSONArray(ATTRIBUTE_DEVICE_PERMANENT_RECORD_CHANNELS);
            final Server.Channels recordChannels = parseChannelsFromSettings(cloudCamera, old_channels,
                    resources, device_record_channel, services);
            final Server.Channels permanentChannels = parseChannelsFromSettings(cloudCamera, old_channels,
                    resources, permanent_record_channel, services);

            // Permanent channels are added after record channels, so an entry with the same key in
            // both keeps the permanent version.
            if(null != recordChannels && recordChannels.size() > 0)
                channels.putAll(recordChannels);

            if(null != permanentChannels && permanentChannels.size() > 0)
                channels.putAll(permanentChannels);

            isArchived = (device_record_channel != null && device_record_channel.length() > 0) ||
                    (permanent_record_channel != null && permanent_record_channel.length() > 0);
        }

        final JSONObject ipcamera_resources = ipCamera.optJSONObject(ATTRIBUTE_CAMERA_RESOURCES);
        if(null != ipcamera_resources) {
            final JSONArray ipcamera_resources_array = ipcamera_resources.optJSONArray(ATTRIBUTE_CAMERA_CHANNELS);
            if(null != ipcamera_resources_array) {
                for(int i=0; i<ipcamera_resources_array.length(); ++i) {
                    final JSONObject resource = ipcamera_resources_array.optJSONObject(i);
                    if(null != resource) {
                        final int resTypeInt = resource.optInt(ATTRIBUTE_RESOURCE_TYPE, 0);
                        if (isValidChannelType(resTypeInt)) {
                            // A lost channel marks the device as archived even when its guid was
                            // already added from the settings.
                            if(resTypeInt == ChannelResourceType.CHANNEL_LOST.getValue()) {
                                    isArchived = true;
                            }

                            // 3=канал, 31-канал потерянной камеры.
                            // 0-группа, 1-сервер, 2-шаблон.
                            String cameraGuid = resource.optString(ATTRIBUTE_RESOURCE_GUID, "");
                            // Resource-list channels only fill in guids that are not already keys
                            // in the map built from settings.
                            if(!channels.containsKey(cameraGuid)) {
                                final Channel channel = constructChannel(cloudCamera, resTypeInt, cameraGuid, resource);

                                // The stored copy is applied before the sub-account check, so the
                                // tariff clearing below overrides any stored tariff.
                                copyStoredChannelIfExists(channel, cameraGuid, old_channels);
                                // For sub-accounts a guid present in the device_hv_resources map
                                // is skipped entirely. Any other channel is kept but without
                                // tariff data.
                                if(isSubAccount) {
                                    if(null != resources.optJSONObject(cameraGuid))
                                        continue;
                                    else {
                                        //clear tariff and tariffId if this camera is not record_channel or permanent_record
                                        channel.tariff = "";
                                        channel.tariffId = 0;
                                    }
                                }

                                if(!channels.containsKey(cameraGuid))
                                    channels.put(cameraGuid, channel);
                            }
                        }
                    }
                }
            }
        }

        if(isArchived) {
            fillVtrassirForCamera(cloudCamera, deviceJson, deviceGuid);
        }

        final Cloud cloud = Cloud.getInstance();
        cloud.addOrReplaceCameraWithChannels(cloudCamera, old_channels, channels, isSubAccount);
    }

    /**
     * Main entry for a device list. Null entries are skipped. Devices matching the fixed type
     * string become server models and spawn extra cameras for merge channels and for archived lost
     * channels. All other devices become a CloudCamera with channels. Exceptions from
     * constructCloudCamera are not caught here, so one conflicting device stops the rest of the
     * loop.
     */
    static void parseCloudDevicesList(final JSONObject deviceJson, final JSONArray devices,
                                      final String nodeKey, final boolean isSubAccount) {
        if (null == devices) return;
        for (int i = 0; i < devices.length(); i++) {
            final JSONObject ipCamera = devices.optJSONObject(i);

            if (null == ipCamera) continue;

            String deviceType = ipCamera.optString(ATTRIBUTE_DEVICE_TYPE);
            if (null == deviceType) continue;

            final String hub = ipCamera.optString("hub");
            final String deviceGuid = ipCamera.optString(ATTRIBUTE_DEVICE_GUID, "");
            // A missing device_id gives "0".
            final String deviceId = Integer.toString(ipCamera.optInt(ATTRIBUTE_DEVICE_ID));
            final JSONObject health = ipCamera.optJSONObject(ATTRIBUTE_HEALTH);

            // The type comparison ignores case, so any capitalization of the fixed string takes
            // this branch.
            if(deviceType.compareToIgnoreCase("Trassir") == 0) {
                final CloudTrassirModel trassirModel = MainActivity.settings.createCloudTrassirModel(deviceGuid);
                trassirModel.setAccount(deviceJson.optString("account"));
                trassirModel.setName(ipCamera.optString(ATTRIBUTE_DEVICE_NAME, ""));
                trassirModel.setHub(hub);
                trassirModel.setNodeKey(nodeKey);

                if(null != health) {
                    trassirModel.setHealth(new DeviceHealth(health));
                }

                Cloud.getInstance().addTrassirModel(trassirModel);

                // add merge-channels as separate devices
                if (ipCamera.toString().contains("merge_channel")) {
                    addMergeChannels(ipCamera, deviceJson, health, deviceId, deviceGuid, hub, nodeKey, isSubAccount);
                }

                // Add lost channels with archive as separate cameras.
                if (!isSubAccount) {
                    final JSONObject allCameraResources = ipCamera.optJSONObject(ATTRIBUTE_CAMERA_RESOURCES);
                    if (null != allCameraResources) {
                        final JSONArray allCamerasChannelsArray = allCameraResources.optJSONArray(ATTRIBUTE_CAMERA_CHANNELS);
                        if (null != allCamerasChannelsArray) {
                            for (int j = 0; j < allCamerasChannelsArray.length(); ++j) {
                                final JSONObject resource = allCamerasChannelsArray.optJSONObject(j);
                                if (null != resource) {
                                    final int resTypeInt = resource.optInt(ATTRIBUTE_RESOURCE_TYPE, 0);
                                    final boolean hasArchive = resource.optBoolean("enabled_archive");
                                    // Only lost-camera channels (31) with enabled_archive true
                                    // qualify; a missing flag counts as false.
                                    if (hasArchive &&
                                            (resTypeInt == ChannelResourceType.CHANNEL_LOST.getValue())) {
                                        final String cameraGuid = resource.optString(ATTRIBUTE_RESOURCE_GUID);
                                        final String cameraName = resource.optString(ATTRIBUTE_RESOURCE_NAME);
                                        // Built through the merge-channel constructor, so the
                                        // camera id is "<channel guid>-m" and its type is
                                        // "PushCamera".
                                        final CloudCamera cloudCamera = constructCloudCameraForMergeChannel(ipCamera, deviceJson,
                                                health, hub, nodeKey, deviceId, cameraGuid, cameraName, isSubAccount);
                                        final Server.Channels old_channels = MainActivity.settings.getServerChannels(cloudCamera.id);
                                        final Channel channel = constructChannel(cloudCamera, resTypeInt, cameraGuid, resource);
                                        // parseChannelsFromSettings is not used here, so the merge
                                        // flag and the parent link are set by hand.
                                        channel.id.isMerged = true;
                                        channel.id.mergedServerGuid = deviceGuid;
                                        final Server.Channels channels = new Server.Channels();
                                        channels.put(channel.id.getChannelId(), channel);
                                        fillVtrassirForCamera(cloudCamera, deviceJson, deviceGuid);
                                        // false matches isSubAccount, because this block only runs
                                        // when isSubAccount is false.
                                        Cloud.getInstance().addOrReplaceCameraWithChannels(cloudCamera, old_channels, channels, false);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                    // Non-server devices become a camera first, because parseCloudCameraChannels
                    // needs its id to load stored channels.
                    final String deviceName = ipCamera.optString(ATTRIBUTE_DEVICE_NAME, "");
                    final CloudCamera cloudCamera = constructCloudCamera(ipCamera, deviceJson, health, hub,
                            nodeKey, deviceId, deviceGuid, deviceName, deviceType, false, isSubAccount);

                    parseCloudCameraChannels(cloudCamera, deviceJson, ipCamera, nodeKey, hub, deviceGuid, isSubAccount);
            }
        }
    }

    // TODO: use sessionId in paramers
    static boolean parseWebloginToCloud(Response resp, final JSONObject jsonData,
                                        final String nodeKey) throws JSONException {
        // Applies a login reply for one node. Any included message is published whether or not
        // login succeeded. On success the node session and the server are updated; for the primary
        // home node the Cloud globals are updated too. For owner accounts shares and balance are
        // parsed. Returns true only when parseShares found shares.
        boolean rVal = false;
        final JSONObject jsonMessage = jsonData.optJSONObject("message");
        if(null != jsonMessage) {
            SubscriptionWindow.getCloudSubscription().send(
                    new CloudMessageAvailableEvent(
                            jsonMessage.optString("text"),
                            Utils.optBoolean(jsonMessage, "critical", false)),
                    Subscribe.Tags.Update);

        }
        if(jsonData.optInt("success") == 1) {
            final String json_sid = jsonData.optString("sid", "");
            final Cloud cloud = Cloud.getInstance();
            // is_mine is legal owner of this account
            final boolean is_my_account = Utils.optBoolean(jsonData, "is_mine", false);
            // Only a node already present in homeNodeSessions gets its session flags updated; put
            // stores the same object back under its key.
            JSONObject nodeSessionData = cloud.homeNodeSessions.optJSONObject(nodeKey);
            if(nodeSessionData != null) {
                nodeSessionData.put("sid", json_sid);
                nodeSessionData.put("updatingHealth", false);
                nodeSessionData.put("startingWeblogin", false);
                nodeSessionData.put("finishWeblogin", true);
                nodeSessionData.put("is_mine", is_my_account);
                cloud.homeNodeSessions.put(nodeKey, nodeSessionData);
            }

            final JSONObject shares_data = jsonData.optJSONObject("shares_shortcut");

            // The server is marked online before the sid check, so it stays online even when
            // error_result is set below.
            resp.server.isOnline = true;
            resp.server.setSid(json_sid);
            // Both a non-empty sid and a known node session are required. An unknown nodeKey with
            // a valid sid also ends up in the else branch with the empty-sid error.
            if(json_sid.length() > 0 && nodeSessionData != null) {
                // Session Alive
                if(cloud.isPrimaryHomeNode(nodeSessionData)) {
                    cloud.setSid(json_sid);
                    cloud.isOnline = true;
                    // Multi-account support is inferred only from whether shares_shortcut is
                    // present.
                    cloud.supportMultiaccount = null != shares_data;
                    cloud.nodeKey = nodeKey;
                    cloud.partner = Utils.optBoolean(jsonData, "is_partner", false);
                    // Mobile payment counts as enabled when the flag is absent.
                    cloud.paySystemEnable = Utils.optBoolean(jsonData, "is_mobile_ps_enable", true);
                    cloud.saveUser();
                }

                resp.error_result = null;
            } else {
                resp.error_result = new Exception("Cloud session id is empty.");
            }

            // is_mine defaults to false, so replies without it skip shares, balance and the
            // legal-entity flag.
            if(is_my_account) {
                // owner response
                rVal = parseShares(shares_data);

                parseBalanceFromJson(jsonData, true);

                cloud.isLegalEntity = jsonData.optBoolean("is_legal_entity", false);
            }
        }

        return rVal;
    }

    /**
     * Amounts arrive in hundredths and are cast to float before the division. For example balance
     * 12345 becomes 123.45. A zero balance falls back to money, e.g. balance 0 and money 500 give
     * 5.0. An empty currency leaves the stored balance unchanged.
     */
    public static void parseBalance(final RefreshBalanceResponse.Success success, final boolean isPicadmin) {
        final String currency = success.getCurrency();
        final Cloud cloud = Cloud.getInstance();

        if(!currency.isEmpty()) {
            float balance = (float) success.getBalance() / 100;
            float money = (float) success.getMoney() / 100;

            cloud.setBalanceInformation(balance == 0 ? money : balance,
                                        (float)success.getNegativeBalance() / 100, currency, isPicadmin);
        }
    }

    /**
     * JSON variant of parseBalance: missing amounts count as 0. For example negative_balance -250
     * becomes -2.5. An empty or missing currency skips the update and calls cloud.getCurrencies()
     * instead.
     */
    static void parseBalanceFromJson(final JSONObject jsonData, final boolean isPicadmin) {
        final String currency = jsonData.optString(ATTRIBUTE_CURRENCY, "");
        Cloud cloud = Cloud.getInstance();

        if (!currency.isEmpty()) {
            float balance = (float) jsonData.optInt(ATTRIBUTE_BALANCE, 0) / 100;
            float money = (float) jsonData.optInt(ATTRIBUTE_MONEY, 0) / 100;

            cloud.setBalanceInformation(balance == 0 ? money : balance,
                                        (float)jsonData.optInt(ATTRIBUTE_NEGATIVE_BALANCE, 0) / 100,
                                        currency, isPicadmin);
        } else {
            cloud.getCurrencies();
        }
    }

}

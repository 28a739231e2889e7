package dssl.client.restful;

import android.util.Pair;

import io.reactivex.Single;

/**
 * One video channel of a device, with its cloud service (tariff) and stream settings.
 */
public class Channel {

    public enum ServiceType {
        FREE,
    }

    public enum AspectRatio {
    }

    public enum FlipOperations {
    }

    public enum RotateOperations {
    }

    public final ChannelId id;
    public String name;
    public int resource_number;
    public int rights;
    public boolean have_hardware_archive;
    /**
     * The device runs Trassir software whose version (minAppVersion) decides merge support.
     */
    public boolean isSw;
    public int minAppVersion;

    public CloudResponseParser.ChannelResourceType resource_type = CloudResponseParser.ChannelResourceType.CHANNEL;
    public ServiceType service_type = ServiceType.FREE; // no paid service until one is parsed
    public String tariff = "";
    public long tariffId;
    public long resourceId;
    public Long serviceId;
    public String serviceStatus = "";
    public boolean isActiveService = true;
    public boolean isStreamEnabled = true;

    public int main_bitrate_kb;
    public int sub_bitrate_kb;
    public long mainstreamFrameInterval;
    private boolean mainStreamAvailable;
    private boolean subStreamAvailable;

    /**
     * A channel of a cloud camera, named after it until a name is parsed.
     */
    public Channel(CloudCamera camera, String guid) {
        id = new ChannelId(guid, camera.id);
        id.fromCloudCamera = true;
        name = camera.name;
    }

    /**
     * A lost channel is known to the cloud but gone from its device; it cannot be viewed.
     */
    public boolean isLost() {
        return resource_type == CloudResponseParser.ChannelResourceType.CHANNEL_LOST;
    }

    public void setMainStreamAvailable(boolean available) {
        mainStreamAvailable = available;
    }

    public void setSubStreamAvailable(boolean available) {
        subStreamAvailable = available;
    }

    /**
     * Takes over what is kept locally for a channel rather than parsed from the cloud: its rights.
     */
    public void copyFrom(Channel stored) {
        rights = stored.rights;
    }

    /**
     * Device id and user name of the cloud camera behind the channel, as (first, second).
     */
    public static Single<Pair<String, String>> getChannelInfoSubscription(ChannelId channelId) {
        return Single.fromCallable(() -> {
            CloudCamera camera = Cloud.getInstance().getCameraByDeviceGuid(channelId.server);
            return camera == null ? new Pair<>(channelId.server, "") : new Pair<>(camera.id, camera.user);
        });
    }
}

package dssl.client.restful;

import org.json.JSONObject;

/**
 * A device of the cloud account (camera, merge channel, archive "vtrassir"), reached through the
 * cloud under its connection key.
 */
public class CloudCamera extends Registrator {

    private final String connectionKey;

    public String id;
    public String deviceId;
    public String name;
    public String destiny;
    public String nodeKey;
    public String hub;
    public String model;
    public String vendor;
    public String user;
    public String password;
    public String coordinates;
    public String timezoneFromHealth;
    public String dev_ip_address;
    public String dev_login;
    /**
     * Connection key of the camera an archive camera belongs to.
     */
    public String parentConnectionKey;
    public boolean relayConnection;
    public boolean useCloudLogin;
    public boolean isShared;
    /**
     * Billed as a cloud service (serviceId) rather than by device id.
     */
    public boolean isService;
    public long serviceId;
    public JSONObject json_device;
    public DeviceHealth health;
    public CloudCamera vtrassir;
    public Server.Channels serverChannels;

    public CloudCamera(String connectionKey) {
        this.connectionKey = connectionKey;
    }

    public String connectionKey() {
        return connectionKey;
    }

    public void setUser(String user) {
        this.user = user;
    }
}

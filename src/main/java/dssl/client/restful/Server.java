package dssl.client.restful;

import java.util.LinkedHashMap;

/**
 * A device the app connects to (registrators, cloud cameras).
 */
public class Server {

    public enum AvailabilityState {
        AVAILABLE,
    }

    /**
     * The channels of one device, keyed by ChannelId.getChannelId().
     */
    public static class Channels extends LinkedHashMap<String, Channel> {
    }

    public boolean isOnline;
    /**
     * Scheme, host and port the requests to this device go to.
     */
    public String address;
    protected String sid;

    public void setSid(String sid) {
        this.sid = sid;
    }
}

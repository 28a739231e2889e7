package dssl.client.restful;

import org.json.JSONObject;

/**
 * The health of a cloud device, from the "health" object of the device list.
 */
public class DeviceHealth {

    public enum HealthConnectionState {
        CONNECTED,
        DISCONNECTED,
    }

    private static final String ATTRIBUTE_CONNECTION_STATE = "connection_state";

    /**
     * null when unknown.
     */
    public HealthConnectionState health_connection_state;

    public DeviceHealth() {
    }

    /**
     * "connection_state" holds the state's name in any case ("connected", "disconnected"); other
     * values leave the state unknown.
     */
    public DeviceHealth(JSONObject health) {
        final String state = health.optString(ATTRIBUTE_CONNECTION_STATE);
        for (HealthConnectionState value : HealthConnectionState.values()) {
            if (value.name().equalsIgnoreCase(state)) {
                health_connection_state = value;
            }
        }
    }
}

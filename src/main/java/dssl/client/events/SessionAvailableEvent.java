package dssl.client.events;

import dssl.client.restful.Server;

/**
 * Sent on the cloud subscription when the cloud session changes state.
 */
public class SessionAvailableEvent {
    public final Server.AvailabilityState serverAvailabilityState;

    public SessionAvailableEvent(Server.AvailabilityState serverAvailabilityState) {
        this.serverAvailabilityState = serverAvailabilityState;
    }
}

package dssl.client.restful;

import dagger.Lazy;

import dssl.client.events.SubscriptionWindow;
import dssl.client.network.Connection;
import dssl.client.network.Tube;

import javax.inject.Inject;

/**
 * Makes the app's devices. The connection, the subscription window and the tube are what the
 * devices it makes are reached and announced through.
 */
public class DeviceFactory {
    private final Connection connection;
    private final SubscriptionWindow subscriptionWindow;
    private final Lazy<Tube> tube;

    @Inject
    public DeviceFactory(Connection connection, SubscriptionWindow subscriptionWindow, Lazy<Tube> tube) {
        this.connection = connection;
        this.subscriptionWindow = subscriptionWindow;
        this.tube = tube;
    }

    public CloudCamera createCloudCamera(String connectionKey) {
        return new CloudCamera(connectionKey);
    }
}

/*
 * Supplies DeviceFactory to Dagger from three providers. get() asks for the connection and
 * subscription window at once, but hands the tube over as a Lazy. create() only stores the
 * providers, and newInstance() builds straight from ready dependencies.
 */
package dssl.client.restful;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dssl.client.events.SubscriptionWindow;
import dssl.client.network.Connection;
import dssl.client.network.Tube;

import javax.inject.Provider;

public final class DeviceFactory_Factory implements Factory<DeviceFactory> {
  private final Provider<Connection> connectionProvider;

  private final Provider<SubscriptionWindow> subscriptionWindowProvider;

  private final Provider<Tube> tubeProvider;

  public DeviceFactory_Factory(Provider<Connection> connectionProvider,
      Provider<SubscriptionWindow> subscriptionWindowProvider,
      Provider<Tube> tubeProvider) {
    this.connectionProvider = connectionProvider;
    this.subscriptionWindowProvider = subscriptionWindowProvider;
    this.tubeProvider = tubeProvider;
  }

  @Override
  public DeviceFactory get() {
    // DoubleCheck.lazy defers the Tube provider until the DeviceFactory first calls get() on it,
    // then returns that same Tube on every later call, so building the factory never creates a
    // Tube.
    return newInstance(connectionProvider.get(), subscriptionWindowProvider.get(), DoubleCheck.lazy(tubeProvider));
  }

  public static DeviceFactory_Factory create(Provider<Connection> connectionProvider,
      Provider<SubscriptionWindow> subscriptionWindowProvider,
      Provider<Tube> tubeProvider) {
    return new DeviceFactory_Factory(connectionProvider, subscriptionWindowProvider, tubeProvider);
  }

  public static DeviceFactory newInstance(Connection connection,
      SubscriptionWindow subscriptionWindow,
      Lazy<Tube> tube) {
    return new DeviceFactory(connection, subscriptionWindow, tube);
  }
}

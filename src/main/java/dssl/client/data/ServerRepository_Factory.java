/*
 * Supplies ServerRepository instances to Dagger. It keeps one provider for each of the five
 * constructor arguments: four DAOs and the DeviceFactory. get() asks each provider for a value and
 * hands all five to newInstance, which calls the constructor. create() builds a factory from
 * providers, and newInstance also serves callers that already hold the dependencies.
 */
package dssl.client.data;

import dagger.internal.Factory;

import dssl.client.db.dao.ChannelsDao;
import dssl.client.db.dao.CloudServerOfflineCapabilitiesDao;
import dssl.client.db.dao.CloudUsersDao;
import dssl.client.db.dao.ServersDao;
import dssl.client.restful.DeviceFactory;

import javax.inject.Provider;

public final class ServerRepository_Factory implements Factory<ServerRepository> {
  private final Provider<CloudUsersDao> cloudUsersDaoProvider;

  private final Provider<ServersDao> serversDaoProvider;

  private final Provider<ChannelsDao> channelsDaoProvider;

  private final Provider<CloudServerOfflineCapabilitiesDao> offlineCapabilitiesDaoProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get().
   */
  public ServerRepository_Factory(Provider<CloudUsersDao> cloudUsersDaoProvider,
      Provider<ServersDao> serversDaoProvider,
      Provider<ChannelsDao> channelsDaoProvider,
      Provider<CloudServerOfflineCapabilitiesDao> offlineCapabilitiesDaoProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.cloudUsersDaoProvider = cloudUsersDaoProvider;
    this.serversDaoProvider = serversDaoProvider;
    this.channelsDaoProvider = channelsDaoProvider;
    this.offlineCapabilitiesDaoProvider = offlineCapabilitiesDaoProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public ServerRepository get() {
    // Providers are asked on every get(), so each call builds a new repository; whether the DAOs
    // are shared depends on the providers' scopes.
    return newInstance(cloudUsersDaoProvider.get(), serversDaoProvider.get(), channelsDaoProvider.get(), offlineCapabilitiesDaoProvider.get(), deviceFactoryProvider.get());
  }

  public static ServerRepository_Factory create(Provider<CloudUsersDao> cloudUsersDaoProvider,
      Provider<ServersDao> serversDaoProvider,
      Provider<ChannelsDao> channelsDaoProvider,
      Provider<CloudServerOfflineCapabilitiesDao> offlineCapabilitiesDaoProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    return new ServerRepository_Factory(cloudUsersDaoProvider, serversDaoProvider, channelsDaoProvider, offlineCapabilitiesDaoProvider, deviceFactoryProvider);
  }

  /**
   * Argument order must match the constructor's: users, servers, channels, offline capabilities,
   * device factory.
   */
  public static ServerRepository newInstance(CloudUsersDao cloudUsersDao,
      ServersDao serversDao,
      ChannelsDao channelsDao,
      CloudServerOfflineCapabilitiesDao offlineCapabilitiesDao,
      DeviceFactory deviceFactory) {
    return new ServerRepository(cloudUsersDao, serversDao, channelsDao, offlineCapabilitiesDao, deviceFactory);
  }
}

/*
 * Supplies CloudConnectionManager by resolving a Context, ServerRepository, Cloud and
 * DeviceFactory from four providers and passing them to ConnectionModule.provideCCM. The factory
 * holds providers rather than instances, so nothing is resolved until get() runs; this lets the
 * factory be created before its dependencies are built. Each get() resolves all four again and
 * calls the module method again. A null result throws NullPointerException.
 */
package dssl.client.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.data.ServerRepository;
import dssl.client.restful.Cloud;
import dssl.client.restful.DeviceFactory;
import dssl.client.util.CloudConnectionManager;

import javax.inject.Provider;

public final class ConnectionModule_ProvideCCMFactory implements Factory<CloudConnectionManager> {
  private final ConnectionModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ServerRepository> serverRepositoryProvider;

  private final Provider<Cloud> cloudProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  public ConnectionModule_ProvideCCMFactory(ConnectionModule module,
      Provider<Context> contextProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<Cloud> cloudProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.cloudProvider = cloudProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public CloudConnectionManager get() {
    // Arguments are resolved left to right: context, server repository, cloud, then device
    // factory. If one provider throws, the later ones are not resolved and provideCCM never runs.
    return provideCCM(module, contextProvider.get(), serverRepositoryProvider.get(), cloudProvider.get(), deviceFactoryProvider.get());
  }

  public static ConnectionModule_ProvideCCMFactory create(ConnectionModule module,
      Provider<Context> contextProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<Cloud> cloudProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    return new ConnectionModule_ProvideCCMFactory(module, contextProvider, serverRepositoryProvider, cloudProvider, deviceFactoryProvider);
  }

  /**
   * Callers that already hold all four values can use this overload to build the manager with the
   * same null check.
   */
  public static CloudConnectionManager provideCCM(ConnectionModule instance, Context context, ServerRepository serverRepository, Cloud cloud, DeviceFactory deviceFactory) {
    return Preconditions.checkNotNull(instance.provideCCM(context, serverRepository, cloud, deviceFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

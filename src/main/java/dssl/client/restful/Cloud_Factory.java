/*
 * Builds Cloud instances for Dagger from nine providers, one per constructor argument. The factory
 * instance only holds the providers and resolves them when get() is called, producing a new Cloud
 * on each call. The static create and newInstance methods either build the factory from providers
 * or build a Cloud directly from values that are already resolved.
 */
package dssl.client.restful;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import dssl.client.cloud.AlarmsRepository;
import dssl.client.cloud.PushRecipientRegistry;
import dssl.client.data.CameraRepository;
import dssl.client.data.CloudUserRepository;
import dssl.client.data.ServerRepository;
import dssl.client.network.Connection;

import javax.inject.Provider;

public final class Cloud_Factory implements Factory<Cloud> {
  private final Provider<Context> contextProvider;

  private final Provider<Connection> connectionProvider;

  private final Provider<PushRecipientRegistry> registryProvider;

  /**
   * Unlike the other eight providers, get() never calls this one directly; it is wrapped in a Lazy
   * so that Settings is resolved only when Cloud first asks for it.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<ServerRepository> serverRepositoryProvider;

  private final Provider<CameraRepository> cameraRepositoryProvider;

  private final Provider<CloudUserRepository> cloudUserRepositoryProvider;

  private final Provider<AlarmsRepository> alarmsRepositoryProvider;

  /**
   * Only stores the providers and resolves nothing, so the dependencies are not created until
   * get() runs.
   */
  public Cloud_Factory(Provider<Context> contextProvider,
      Provider<Connection> connectionProvider,
      Provider<PushRecipientRegistry> registryProvider, Provider<Settings> settingsProvider,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<CloudUserRepository> cloudUserRepositoryProvider,
      Provider<AlarmsRepository> alarmsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.connectionProvider = connectionProvider;
    this.registryProvider = registryProvider;
    this.settingsProvider = settingsProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.cloudUserRepositoryProvider = cloudUserRepositoryProvider;
    this.alarmsRepositoryProvider = alarmsRepositoryProvider;
  }

  @Override
  public Cloud get() {
    // Each call resolves the eight eager providers in argument order and returns a new Cloud.
    // Whether those dependencies are shared between calls depends on how their providers are
    // scoped. DoubleCheck.lazy caches Settings after its first get(), so a single Cloud always
    // sees a single Settings instance, even when the provider is unscoped.
    return new Cloud(contextProvider.get(),
        connectionProvider.get(),
        registryProvider.get(),
        DoubleCheck.lazy(settingsProvider),
        deviceFactoryProvider.get(),
        serverRepositoryProvider.get(),
        cameraRepositoryProvider.get(),
        cloudUserRepositoryProvider.get(),
        alarmsRepositoryProvider.get());
  }

  public static Cloud_Factory create(Provider<Context> contextProvider,
      Provider<Connection> connectionProvider,
      Provider<PushRecipientRegistry> registryProvider, Provider<Settings> settingsProvider,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<CloudUserRepository> cloudUserRepositoryProvider,
      Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new Cloud_Factory(contextProvider, connectionProvider, registryProvider, settingsProvider, deviceFactoryProvider, serverRepositoryProvider, cameraRepositoryProvider, cloudUserRepositoryProvider, alarmsRepositoryProvider);
  }

  /**
   * Bypasses the providers: the caller passes ready values, including an already built Lazy for
   * Settings, and gets back a new Cloud.
   */
  public static Cloud newInstance(Context context, Connection connection,
      PushRecipientRegistry registry, Lazy<Settings> settings, DeviceFactory deviceFactory,
      ServerRepository serverRepository, CameraRepository cameraRepository,
      CloudUserRepository cloudUserRepository, AlarmsRepository alarmsRepository) {
    return new Cloud(context, connection, registry, settings, deviceFactory, serverRepository, cameraRepository, cloudUserRepository, alarmsRepository);
  }
}

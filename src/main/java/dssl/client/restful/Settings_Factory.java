/*
 * Supplies Settings to Dagger. It keeps one provider per constructor parameter and asks them for
 * instances only when get() runs. create() only wraps the providers, and newInstance() builds a
 * Settings from ready dependencies, so both paths end in the same constructor call.
 */
package dssl.client.restful;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import dssl.client.data.CameraRepository;
import dssl.client.data.ServerRepository;
import dssl.client.data.TemplateRepository;
import dssl.client.network.Connection;
import dssl.client.util.CloudConnectionManager;

import javax.inject.Provider;

public final class Settings_Factory implements Factory<Settings> {
  /**
   * Each provider is read only inside get(), so building the factory creates none of the
   * dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Cloud> cloudProvider;

  private final Provider<Connection> connectionProvider;

  private final Provider<CloudConnectionManager> cloudConnectionManagerProvider;

  private final Provider<ServerRepository> serverRepositoryProvider;

  private final Provider<CameraRepository> cameraRepositoryProvider;

  private final Provider<TemplateRepository> templateRepositoryProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public Settings_Factory(Provider<Context> contextProvider,
      Provider<Cloud> cloudProvider,
      Provider<Connection> connectionProvider,
      Provider<CloudConnectionManager> cloudConnectionManagerProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<TemplateRepository> templateRepositoryProvider,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.cloudProvider = cloudProvider;
    this.connectionProvider = connectionProvider;
    this.cloudConnectionManagerProvider = cloudConnectionManagerProvider;
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
    this.templateRepositoryProvider = templateRepositoryProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Settings get() {
    // Each call asks every provider once and builds a new Settings. This factory keeps no
    // instance, so on its own it does not make Settings a single object, whatever its @Singleton
    // annotation says.
    return newInstance(contextProvider.get(), cloudProvider.get(), connectionProvider.get(), cloudConnectionManagerProvider.get(), serverRepositoryProvider.get(), cameraRepositoryProvider.get(), templateRepositoryProvider.get(), deviceFactoryProvider.get(), analyticsProvider.get());
  }

  public static Settings_Factory create(Provider<Context> contextProvider,
      Provider<Cloud> cloudProvider,
      Provider<Connection> connectionProvider,
      Provider<CloudConnectionManager> cloudConnectionManagerProvider,
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<CameraRepository> cameraRepositoryProvider,
      Provider<TemplateRepository> templateRepositoryProvider,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // No provider is called here; they are only stored until get() runs.
    return new Settings_Factory(contextProvider, cloudProvider, connectionProvider, cloudConnectionManagerProvider, serverRepositoryProvider, cameraRepositoryProvider, templateRepositoryProvider, deviceFactoryProvider, analyticsProvider);
  }

  public static Settings newInstance(Context context,
      Cloud cloud,
      Connection connection,
      CloudConnectionManager cloudConnectionManager,
      ServerRepository serverRepository,
      CameraRepository cameraRepository,
      TemplateRepository templateRepository,
      DeviceFactory deviceFactory,
      FirebaseAnalytics analytics) {
    // The dependencies go in the order the Settings constructor declares them: context, cloud,
    // connection, cloud connection manager, the three repositories, device factory, analytics.
    return new Settings(context, cloud, connection, cloudConnectionManager, serverRepository, cameraRepository, templateRepository, deviceFactory, analytics);
  }
}

/*
 * A Dagger members injector that fills TrassirApp's three fields. Each field is set by a static
 * method that assigns it directly. injectMembers hands over the worker component provider itself,
 * so a builder is drawn only when the app asks the provider. The app component and remote config
 * are resolved once, when injection runs.
 */
package dssl.client;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import dssl.client.billing.workers.WorkerComponent;
import dssl.client.di.components.ApplicationComponent;

import javax.inject.Provider;

public final class TrassirApp_MembersInjector implements MembersInjector<TrassirApp> {
  private final Provider<WorkerComponent.Builder> workerComponentProvider;

  private final Provider<ApplicationComponent> appComponentProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public TrassirApp_MembersInjector(Provider<WorkerComponent.Builder> workerComponentProvider,
      Provider<ApplicationComponent> appComponentProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.workerComponentProvider = workerComponentProvider;
    this.appComponentProvider = appComponentProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static MembersInjector<TrassirApp> create(Provider<WorkerComponent.Builder> workerComponentProvider,
      Provider<ApplicationComponent> appComponentProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new TrassirApp_MembersInjector(workerComponentProvider, appComponentProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(TrassirApp instance) {
    // The Provider is passed as is, not resolved here.
    injectWorkerComponent(instance, workerComponentProvider);
    // get() runs at injection time, so the app holds that one instance.
    injectAppComponent(instance, appComponentProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  public static void injectWorkerComponent(TrassirApp instance, Provider<WorkerComponent.Builder> workerComponent) {
    instance.workerComponent = workerComponent;
  }

  public static void injectAppComponent(TrassirApp instance, ApplicationComponent appComponent) {
    instance.appComponent = appComponent;
  }

  public static void injectRemoteConfig(TrassirApp instance, FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}

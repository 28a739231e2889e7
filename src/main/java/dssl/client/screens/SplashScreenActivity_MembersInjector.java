/*
 * Fills SplashScreenActivity's injected members from three providers: the dispatching Android
 * injector, the Connection and the Settings. injectMembers first hands the Android injector to
 * DaggerAppCompatActivity_MembersInjector, which sets the field on the superclass. It then assigns
 * connection and settings through this class's static setters. create and the constructor take the
 * same three providers in the same order.
 */
package dssl.client.screens;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import dssl.client.network.Connection;
import dssl.client.restful.Settings;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  /**
   * Provider for the superclass's injector field, which DaggerAppCompatActivity needs in order to
   * inject its own fragments.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Connection> connectionProvider;

  private final Provider<Settings> settingsProvider;

  public SplashScreenActivity_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Connection> connectionProvider,
      Provider<Settings> settingsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.connectionProvider = connectionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Connection> connectionProvider,
      Provider<Settings> settingsProvider) {
    return new SplashScreenActivity_MembersInjector(androidInjectorProvider, connectionProvider, settingsProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // The superclass member is filled before this class's own two fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConnection(instance, connectionProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectConnection(SplashScreenActivity instance, Connection connection) {
    instance.connection = connection;
  }

  public static void injectSettings(SplashScreenActivity instance, Settings settings) {
    instance.settings = settings;
  }
}

/*
 * Fills the three injected fields of a ScreenAddManually. injectMembers takes a Cloud, Settings
 * and WorkManager from its providers and assigns each one through a static setter. Each setter can
 * also be called on its own.
 */
package dssl.client.screens.setup;

import androidx.work.WorkManager;

import dagger.MembersInjector;

import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;

import javax.inject.Provider;

public final class ScreenAddManually_MembersInjector implements MembersInjector<ScreenAddManually> {
  private final Provider<Cloud> cloudProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<WorkManager> workManagerProvider;

  public ScreenAddManually_MembersInjector(Provider<Cloud> cloudProvider,
      Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider) {
    this.cloudProvider = cloudProvider;
    this.settingsProvider = settingsProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Providers are taken in the order Cloud, Settings, WorkManager, matching the constructor.
   */
  public static MembersInjector<ScreenAddManually> create(Provider<Cloud> cloudProvider,
      Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ScreenAddManually_MembersInjector(cloudProvider, settingsProvider, workManagerProvider);
  }

  /**
   * Each injection calls get() on all three providers, so every screen receives whatever they
   * return at that moment; the screen must be injected before reading these lateinit fields.
   */
  @Override
  public void injectMembers(ScreenAddManually instance) {
    injectCloud(instance, cloudProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectWorkManager(instance, workManagerProvider.get());
  }

  /**
   * Assigns the field directly, as a lateinit property exposes its backing field with the
   * property's visibility.
   */
  public static void injectCloud(ScreenAddManually instance, Cloud cloud) {
    instance.cloud = cloud;
  }

  public static void injectSettings(ScreenAddManually instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectWorkManager(ScreenAddManually instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}

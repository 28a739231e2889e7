/*
 * Sets the Cloud, Settings and WorkManager fields of a ScreenCameraAdded. injectMembers takes one
 * value from each provider and hands it to the matching static setter. Each setter can also be
 * called on its own.
 */
package dssl.client.screens.setup;

import androidx.work.WorkManager;

import dagger.MembersInjector;

import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;

import javax.inject.Provider;

public final class ScreenCameraAdded_MembersInjector implements MembersInjector<ScreenCameraAdded> {
  private final Provider<Cloud> cloudProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<WorkManager> workManagerProvider;

  public ScreenCameraAdded_MembersInjector(Provider<Cloud> cloudProvider,
      Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider) {
    this.cloudProvider = cloudProvider;
    this.settingsProvider = settingsProvider;
    this.workManagerProvider = workManagerProvider;
  }

  /**
   * Wraps the three providers in the order Cloud, Settings, WorkManager, matching the constructor.
   */
  public static MembersInjector<ScreenCameraAdded> create(Provider<Cloud> cloudProvider,
      Provider<Settings> settingsProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ScreenCameraAdded_MembersInjector(cloudProvider, settingsProvider, workManagerProvider);
  }

  @Override
  public void injectMembers(ScreenCameraAdded instance) {
    // Each injection asks every provider again, so the screen gets whatever the providers return
    // at that moment; injection must happen before the screen reads these lateinit fields.
    injectCloud(instance, cloudProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectWorkManager(instance, workManagerProvider.get());
  }

  /**
   * Assigns the field directly, as a lateinit property exposes its backing field with the
   * property's visibility.
   */
  public static void injectCloud(ScreenCameraAdded instance, Cloud cloud) {
    instance.cloud = cloud;
  }

  public static void injectSettings(ScreenCameraAdded instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectWorkManager(ScreenCameraAdded instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}

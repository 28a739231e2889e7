/*
 * Sets the hotspot setup progress screen's hotspotManager and workManager fields from two
 * providers. injectMembers asks each provider for a value on every call and assigns the hotspot
 * manager before the work manager. The static inject methods each set one field directly and can
 * also be called on their own.
 */
package dssl.client.screens.setup.hotspot;

import androidx.work.WorkManager;

import dagger.MembersInjector;

import dssl.client.camera.setup.HotspotManager;

import javax.inject.Provider;

public final class ScreenHotspotSetupProgress_MembersInjector implements MembersInjector<ScreenHotspotSetupProgress> {
  private final Provider<HotspotManager> hotspotManagerProvider;

  private final Provider<WorkManager> workManagerProvider;

  public ScreenHotspotSetupProgress_MembersInjector(Provider<HotspotManager> hotspotManagerProvider,
      Provider<WorkManager> workManagerProvider) {
    this.hotspotManagerProvider = hotspotManagerProvider;
    this.workManagerProvider = workManagerProvider;
  }

  public static MembersInjector<ScreenHotspotSetupProgress> create(Provider<HotspotManager> hotspotManagerProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ScreenHotspotSetupProgress_MembersInjector(hotspotManagerProvider, workManagerProvider);
  }

  @Override
  public void injectMembers(ScreenHotspotSetupProgress instance) {
    // Each call takes a new get() from both providers, so injecting the same screen twice replaces
    // both fields with whatever the providers hand out then.
    injectHotspotManager(instance, hotspotManagerProvider.get());
    injectWorkManager(instance, workManagerProvider.get());
  }

  public static void injectHotspotManager(ScreenHotspotSetupProgress instance, HotspotManager hotspotManager) {
    instance.hotspotManager = hotspotManager;
  }

  public static void injectWorkManager(ScreenHotspotSetupProgress instance, WorkManager workManager) {
    instance.workManager = workManager;
  }
}

/*
 * Dagger factory for ArchiveExportManager. get() resolves WorkManager, Cloud and Tube at once and
 * builds a new manager from them through newInstance(), while create() only keeps the three
 * providers.
 */
package dssl.client.cloud.export;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import dssl.client.network.Tube;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class ArchiveExportManager_Factory implements Factory<ArchiveExportManager> {
  private final Provider<WorkManager> workManagerProvider;

  private final Provider<Cloud> cloudProvider;

  private final Provider<Tube> tubeProvider;

  public ArchiveExportManager_Factory(Provider<WorkManager> workManagerProvider,
      Provider<Cloud> cloudProvider,
      Provider<Tube> tubeProvider) {
    this.workManagerProvider = workManagerProvider;
    this.cloudProvider = cloudProvider;
    this.tubeProvider = tubeProvider;
  }

  @Override
  public ArchiveExportManager get() {
    // This factory keeps no manager between calls; each get() asks all three providers again and
    // builds a new one.
    return newInstance(workManagerProvider.get(), cloudProvider.get(), tubeProvider.get());
  }

  public static ArchiveExportManager_Factory create(Provider<WorkManager> workManagerProvider,
      Provider<Cloud> cloudProvider,
      Provider<Tube> tubeProvider) {
    return new ArchiveExportManager_Factory(workManagerProvider, cloudProvider, tubeProvider);
  }

  /**
   * get() ends here; a caller that already holds the three values can call it directly and skip
   * the providers.
   */
  public static ArchiveExportManager newInstance(WorkManager workManager,
      Cloud cloud,
      Tube tube) {
    return new ArchiveExportManager(workManager, cloud, tube);
  }
}

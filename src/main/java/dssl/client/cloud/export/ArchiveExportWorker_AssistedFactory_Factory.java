/*
 * Dagger factory for the export worker's assisted factory. Unlike ArchiveExportManager_Factory, it
 * never resolves its providers: get() passes all three through, so WorkManager, the export manager
 * and Cloud are obtained only when a worker is created. create() stores the providers in a new
 * Dagger factory, and newInstance() is the constructor call that get() ends in.
 */
package dssl.client.cloud.export;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class ArchiveExportWorker_AssistedFactory_Factory implements Factory<ArchiveExportWorker_AssistedFactory> {
  private final Provider<WorkManager> workManagerProvider;

  private final Provider<ArchiveExportManager> archiveExportManagerProvider;

  private final Provider<Cloud> cloudProvider;

  public ArchiveExportWorker_AssistedFactory_Factory(Provider<WorkManager> workManagerProvider,
      Provider<ArchiveExportManager> archiveExportManagerProvider,
      Provider<Cloud> cloudProvider) {
    this.workManagerProvider = workManagerProvider;
    this.archiveExportManagerProvider = archiveExportManagerProvider;
    this.cloudProvider = cloudProvider;
  }

  @Override
  public ArchiveExportWorker_AssistedFactory get() {
    // Each call yields a new assisted factory that shares the same three providers.
    return newInstance(workManagerProvider, archiveExportManagerProvider, cloudProvider);
  }

  public static ArchiveExportWorker_AssistedFactory_Factory create(Provider<WorkManager> workManagerProvider,
      Provider<ArchiveExportManager> archiveExportManagerProvider,
      Provider<Cloud> cloudProvider) {
    return new ArchiveExportWorker_AssistedFactory_Factory(workManagerProvider, archiveExportManagerProvider, cloudProvider);
  }

  public static ArchiveExportWorker_AssistedFactory newInstance(Provider<WorkManager> workManagerProvider,
      Provider<ArchiveExportManager> archiveExportManagerProvider,
      Provider<Cloud> cloudProvider) {
    return new ArchiveExportWorker_AssistedFactory(workManagerProvider, archiveExportManagerProvider, cloudProvider);
  }
}

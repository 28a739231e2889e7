/*
 * Creates ArchiveExportWorker for WorkManager, adding the WorkManager, ArchiveExportManager and
 * Cloud that the worker's constructor takes. It holds providers and resolves all three in
 * create(), so each worker gets the values current at its creation, and building this factory
 * builds neither the manager nor Cloud.
 */
package dssl.client.cloud.export;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import dssl.client.restful.Cloud;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ArchiveExportWorker_AssistedFactory implements ArchiveExportWorker.Factory {
  private final Provider<WorkManager> workManager;

  private final Provider<ArchiveExportManager> archiveExportManager;

  private final Provider<Cloud> cloud;

  @Inject
  public ArchiveExportWorker_AssistedFactory(Provider<WorkManager> workManager,
      Provider<ArchiveExportManager> archiveExportManager,
      Provider<Cloud> cloud) {
    this.workManager = workManager;
    this.archiveExportManager = archiveExportManager;
    this.cloud = cloud;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return new ArchiveExportWorker(context, workerParams, workManager.get(), archiveExportManager.get(), cloud.get());
  }
}

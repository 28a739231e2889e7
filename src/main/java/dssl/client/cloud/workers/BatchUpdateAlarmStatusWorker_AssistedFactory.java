/*
 * Creates BatchUpdateAlarmStatusWorker for WorkManager, adding the AlarmsRepository that the
 * worker sends its confirm-all through. The repository provider is resolved in create(), once per
 * worker, so building this factory does not build the repository.
 */
package dssl.client.cloud.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dssl.client.cloud.AlarmsRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BatchUpdateAlarmStatusWorker_AssistedFactory implements BatchUpdateAlarmStatusWorker.Factory {
  private final Provider<AlarmsRepository> alarmsRepository;

  @Inject
  public BatchUpdateAlarmStatusWorker_AssistedFactory(Provider<AlarmsRepository> alarmsRepository) {
    this.alarmsRepository = alarmsRepository;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return new BatchUpdateAlarmStatusWorker(context, workerParams, alarmsRepository.get());
  }
}

/*
 * Creates UpdateAlarmStatus workers for WorkManager, adding the AlarmsRepository whose pending
 * updates they send. create() resolves the repository provider once per worker, so constructing
 * this factory does not construct the repository.
 */
package dssl.client.cloud.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dssl.client.cloud.AlarmsRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class UpdateAlarmStatus_AssistedFactory implements UpdateAlarmStatus.Factory {
  private final Provider<AlarmsRepository> alarmsRepository;

  @Inject
  public UpdateAlarmStatus_AssistedFactory(Provider<AlarmsRepository> alarmsRepository) {
    this.alarmsRepository = alarmsRepository;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return new UpdateAlarmStatus(context, workerParams, alarmsRepository.get());
  }
}

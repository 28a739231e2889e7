/*
 * Dagger factory for the batch alarm worker's assisted factory. get() passes the AlarmsRepository
 * provider through unresolved and builds a new assisted factory on each call. So the repository,
 * with its database, WorkManager, preferences and Cloud provider, is first obtained when a worker
 * is created.
 */
package dssl.client.cloud.workers;

import dagger.internal.Factory;

import dssl.client.cloud.AlarmsRepository;

import javax.inject.Provider;

public final class BatchUpdateAlarmStatusWorker_AssistedFactory_Factory implements Factory<BatchUpdateAlarmStatusWorker_AssistedFactory> {
  private final Provider<AlarmsRepository> alarmsRepositoryProvider;

  public BatchUpdateAlarmStatusWorker_AssistedFactory_Factory(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    this.alarmsRepositoryProvider = alarmsRepositoryProvider;
  }

  @Override
  public BatchUpdateAlarmStatusWorker_AssistedFactory get() {
    return newInstance(alarmsRepositoryProvider);
  }

  public static BatchUpdateAlarmStatusWorker_AssistedFactory_Factory create(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new BatchUpdateAlarmStatusWorker_AssistedFactory_Factory(alarmsRepositoryProvider);
  }

  public static BatchUpdateAlarmStatusWorker_AssistedFactory newInstance(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new BatchUpdateAlarmStatusWorker_AssistedFactory(alarmsRepositoryProvider);
  }
}

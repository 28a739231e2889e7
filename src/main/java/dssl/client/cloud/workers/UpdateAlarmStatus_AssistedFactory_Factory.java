/*
 * Dagger factory for UpdateAlarmStatus's assisted factory. It hands the AlarmsRepository provider
 * on unresolved. get() builds a new assisted factory through newInstance() on each call, and
 * create() wraps the provider in a new Dagger factory.
 */
package dssl.client.cloud.workers;

import dagger.internal.Factory;

import dssl.client.cloud.AlarmsRepository;

import javax.inject.Provider;

public final class UpdateAlarmStatus_AssistedFactory_Factory implements Factory<UpdateAlarmStatus_AssistedFactory> {
  private final Provider<AlarmsRepository> alarmsRepositoryProvider;

  public UpdateAlarmStatus_AssistedFactory_Factory(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    this.alarmsRepositoryProvider = alarmsRepositoryProvider;
  }

  @Override
  public UpdateAlarmStatus_AssistedFactory get() {
    return newInstance(alarmsRepositoryProvider);
  }

  public static UpdateAlarmStatus_AssistedFactory_Factory create(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new UpdateAlarmStatus_AssistedFactory_Factory(alarmsRepositoryProvider);
  }

  public static UpdateAlarmStatus_AssistedFactory newInstance(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new UpdateAlarmStatus_AssistedFactory(alarmsRepositoryProvider);
  }
}

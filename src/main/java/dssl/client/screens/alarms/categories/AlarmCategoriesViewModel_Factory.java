/*
 * Builds AlarmCategoriesViewModel: get() takes an AlarmsRepository from the provider on each call
 * and passes it to newInstance, which calls the constructor. create wraps a provider in a new
 * factory, and newInstance also serves callers that already hold a repository.
 */
package dssl.client.screens.alarms.categories;

import dagger.internal.Factory;

import dssl.client.cloud.AlarmsRepository;

import javax.inject.Provider;

public final class AlarmCategoriesViewModel_Factory implements Factory<AlarmCategoriesViewModel> {
  private final Provider<AlarmsRepository> alarmsRepositoryProvider;

  public AlarmCategoriesViewModel_Factory(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    this.alarmsRepositoryProvider = alarmsRepositoryProvider;
  }

  @Override
  public AlarmCategoriesViewModel get() {
    return newInstance(alarmsRepositoryProvider.get());
  }

  public static AlarmCategoriesViewModel_Factory create(Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new AlarmCategoriesViewModel_Factory(alarmsRepositoryProvider);
  }

  public static AlarmCategoriesViewModel newInstance(AlarmsRepository alarmsRepository) {
    return new AlarmCategoriesViewModel(alarmsRepository);
  }
}

/*
 * Sets the alarms list screen's viewModelFactory field. injectMembers takes an
 * AlarmsViewModelFactory from the provider on each call and assigns it through the static method,
 * which writes the field directly and so needs it visible to this package.
 */
package dssl.client.screens.alarms.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenAlarms_MembersInjector implements MembersInjector<ScreenAlarms> {
  private final Provider<AlarmsViewModelFactory> viewModelFactoryProvider;

  public ScreenAlarms_MembersInjector(Provider<AlarmsViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenAlarms> create(Provider<AlarmsViewModelFactory> viewModelFactoryProvider) {
    return new ScreenAlarms_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenAlarms instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ScreenAlarms instance, AlarmsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

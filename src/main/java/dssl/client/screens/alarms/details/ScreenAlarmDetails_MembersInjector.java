/*
 * Sets the alarm details screen's viewModelFactory field from a Provider of AlarmViewModelFactory.
 * create wraps the provider. injectMembers asks the provider for a factory on each call and passes
 * it to the static method, which assigns the field directly, so that field must stay visible to
 * this package.
 */
package dssl.client.screens.alarms.details;

import dagger.MembersInjector;

import dssl.client.screens.alarms.AlarmViewModelFactory;

import javax.inject.Provider;

public final class ScreenAlarmDetails_MembersInjector implements MembersInjector<ScreenAlarmDetails> {
  private final Provider<AlarmViewModelFactory> viewModelFactoryProvider;

  public ScreenAlarmDetails_MembersInjector(Provider<AlarmViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenAlarmDetails> create(Provider<AlarmViewModelFactory> viewModelFactoryProvider) {
    return new ScreenAlarmDetails_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenAlarmDetails instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ScreenAlarmDetails instance, AlarmViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Sets ScreenAlarmContent's viewModelFactory, an AlarmViewModelFactory, from a provider held since
 * construction. injectMembers calls get() on that provider every time and assigns the result
 * through the static injectViewModelFactory. create is a static form of the constructor.
 */
package dssl.client.screens.alarms.content;

import dagger.MembersInjector;

import dssl.client.screens.alarms.AlarmViewModelFactory;

import javax.inject.Provider;

public final class ScreenAlarmContent_MembersInjector implements MembersInjector<ScreenAlarmContent> {
  private final Provider<AlarmViewModelFactory> viewModelFactoryProvider;

  public ScreenAlarmContent_MembersInjector(Provider<AlarmViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenAlarmContent> create(Provider<AlarmViewModelFactory> viewModelFactoryProvider) {
    return new ScreenAlarmContent_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenAlarmContent instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ScreenAlarmContent instance, AlarmViewModelFactory viewModelFactory) {
    // The screen has to give this factory its alarm id before the view model is built.
    instance.viewModelFactory = viewModelFactory;
  }
}

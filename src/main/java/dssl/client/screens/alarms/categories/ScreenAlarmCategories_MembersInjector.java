/*
 * Sets ScreenAlarmCategories' viewModelFactory from one provider held since construction.
 * injectMembers takes a fresh get() on every call and passes it to the static
 * injectViewModelFactory, which also accepts a ready factory directly. create builds the injector
 * from the provider the same way the constructor does.
 */
package dssl.client.screens.alarms.categories;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenAlarmCategories_MembersInjector implements MembersInjector<ScreenAlarmCategories> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ScreenAlarmCategories_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenAlarmCategories> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ScreenAlarmCategories_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenAlarmCategories instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ScreenAlarmCategories instance, ViewModelProvider.Factory viewModelFactory) {
    // Writes the lateinit field that the screen's lazy model reads on first use.
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger members injector that fills two fields of ScreenChannelTariffChange2, the view model
 * factory and Settings, after the screen is constructed. injectMembers resolves both providers and
 * writes each value through its own static method; those methods can also be called one at a time.
 */
package dssl.client.screens.cloudchannel;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import dssl.client.restful.Settings;

import javax.inject.Provider;

public final class ScreenChannelTariffChange2_MembersInjector implements MembersInjector<ScreenChannelTariffChange2> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Settings> settingsProvider;

  public ScreenChannelTariffChange2_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Settings> settingsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ScreenChannelTariffChange2> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Settings> settingsProvider) {
    return new ScreenChannelTariffChange2_MembersInjector(viewModelFactoryProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ScreenChannelTariffChange2 instance) {
    // The factory is written first, then the settings; both providers are resolved again on every
    // injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectViewModelFactory(ScreenChannelTariffChange2 instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectSettings(ScreenChannelTariffChange2 instance, Settings settings) {
    // Plain field assignment, so the screen's settings field must be reachable from this package.
    instance.settings = settings;
  }
}

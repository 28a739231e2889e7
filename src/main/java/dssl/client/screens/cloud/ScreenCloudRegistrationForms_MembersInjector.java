/*
 * Fills the viewModelFactory field of a ScreenCloudRegistrationForms from a provider.
 * injectMembers asks the provider for a factory on every call and passes it to the static
 * injectViewModelFactory. That setter writes the field directly, so the field must be visible
 * within the package.
 */
package dssl.client.screens.cloud;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenCloudRegistrationForms_MembersInjector implements MembersInjector<ScreenCloudRegistrationForms> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ScreenCloudRegistrationForms_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenCloudRegistrationForms> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ScreenCloudRegistrationForms_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenCloudRegistrationForms instance) {
    // The provider is asked once per injection, so whether screens share one factory depends on
    // how that provider is scoped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ScreenCloudRegistrationForms instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

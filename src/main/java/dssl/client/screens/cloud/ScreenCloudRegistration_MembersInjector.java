/*
 * Sets the CloudRegistrationViewModelFactory of a ScreenCloudRegistration, taking a fresh value
 * from the provider on each injectMembers call and routing it through the static setter.
 */
package dssl.client.screens.cloud;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenCloudRegistration_MembersInjector implements MembersInjector<ScreenCloudRegistration> {
  private final Provider<CloudRegistrationViewModelFactory> viewModelFactoryProvider;

  public ScreenCloudRegistration_MembersInjector(Provider<CloudRegistrationViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenCloudRegistration> create(Provider<CloudRegistrationViewModelFactory> viewModelFactoryProvider) {
    return new ScreenCloudRegistration_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenCloudRegistration instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a factory can be assigned without an injector instance; it writes the field
   * directly, which must therefore be visible within the package.
   */
  public static void injectViewModelFactory(ScreenCloudRegistration instance, CloudRegistrationViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger members injector that fills the viewModelFactory field of a ScreenLegalUserPaymentDetails
 * after the screen exists. injectMembers resolves the factory provider and routes the value
 * through the static injectViewModelFactory, which callers can also use directly.
 */
package dssl.client.screens.cloud;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenLegalUserPaymentDetails_MembersInjector implements MembersInjector<ScreenLegalUserPaymentDetails> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ScreenLegalUserPaymentDetails_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ScreenLegalUserPaymentDetails> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ScreenLegalUserPaymentDetails_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ScreenLegalUserPaymentDetails instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ScreenLegalUserPaymentDetails instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so the screen's viewModelFactory field must be visible from
    // this package, and any earlier value is overwritten.
    instance.viewModelFactory = viewModelFactory;
  }
}

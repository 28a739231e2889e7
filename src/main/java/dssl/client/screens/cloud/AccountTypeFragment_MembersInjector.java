/*
 * Sets AccountTypeFragment's viewModelFactory from a Provider of ViewModelProvider.Factory.
 * injectMembers gets a factory from the provider on each call and passes it to the static method,
 * which writes the field directly, so the field must stay visible to this package.
 */
package dssl.client.screens.cloud;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountTypeFragment_MembersInjector implements MembersInjector<AccountTypeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AccountTypeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountTypeFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AccountTypeFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountTypeFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(AccountTypeFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

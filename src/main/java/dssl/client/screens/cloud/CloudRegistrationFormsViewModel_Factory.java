/*
 * Dagger factory that builds a CloudRegistrationFormsViewModel from a Locale provider. get
 * resolves the provider and passes the Locale to newInstance, which constructs a fresh view model
 * on every call.
 */
package dssl.client.screens.cloud;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

public final class CloudRegistrationFormsViewModel_Factory implements Factory<CloudRegistrationFormsViewModel> {
  private final Provider<Locale> originalLocaleProvider;

  public CloudRegistrationFormsViewModel_Factory(Provider<Locale> originalLocaleProvider) {
    this.originalLocaleProvider = originalLocaleProvider;
  }

  @Override
  public CloudRegistrationFormsViewModel get() {
    return newInstance(originalLocaleProvider.get());
  }

  public static CloudRegistrationFormsViewModel_Factory create(
      Provider<Locale> originalLocaleProvider) {
    return new CloudRegistrationFormsViewModel_Factory(originalLocaleProvider);
  }

  /**
   * Builds the view model from a Locale that is already resolved, the same path get takes after
   * querying its provider.
   */
  public static CloudRegistrationFormsViewModel newInstance(Locale originalLocale) {
    return new CloudRegistrationFormsViewModel(originalLocale);
  }
}

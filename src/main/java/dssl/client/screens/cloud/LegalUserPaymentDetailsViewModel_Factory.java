/*
 * Dagger factory that builds a LegalUserPaymentDetailsViewModel from a LegalAccountInfo provider.
 * get resolves the provider each time and hands the value to newInstance, so every call yields a
 * new view model.
 */
package dssl.client.screens.cloud;

import dagger.internal.Factory;

import dssl.client.billing.legals.LegalAccountInfo;

import javax.inject.Provider;

public final class LegalUserPaymentDetailsViewModel_Factory implements Factory<LegalUserPaymentDetailsViewModel> {
  private final Provider<LegalAccountInfo> legalAccountInfoProvider;

  public LegalUserPaymentDetailsViewModel_Factory(
      Provider<LegalAccountInfo> legalAccountInfoProvider) {
    this.legalAccountInfoProvider = legalAccountInfoProvider;
  }

  @Override
  public LegalUserPaymentDetailsViewModel get() {
    // The provider is queried on every get, so whether each view model sees the same account info
    // depends on how the provider is bound.
    return newInstance(legalAccountInfoProvider.get());
  }

  public static LegalUserPaymentDetailsViewModel_Factory create(
      Provider<LegalAccountInfo> legalAccountInfoProvider) {
    return new LegalUserPaymentDetailsViewModel_Factory(legalAccountInfoProvider);
  }

  public static LegalUserPaymentDetailsViewModel newInstance(
      LegalAccountInfo legalAccountInfo) {
    return new LegalUserPaymentDetailsViewModel(legalAccountInfo);
  }
}

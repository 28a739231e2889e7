/*
 * Supplies LegalAccountInfo through the static
 * LegalUserPaymentDetailsModule.provideLegalAccountInfo, so only the Cloud provider is stored and
 * no module instance is needed.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.billing.legals.LegalAccountInfo;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class LegalUserPaymentDetailsModule_ProvideLegalAccountInfoFactory implements Factory<LegalAccountInfo> {
  private final Provider<Cloud> cloudProvider;

  public LegalUserPaymentDetailsModule_ProvideLegalAccountInfoFactory(
      Provider<Cloud> cloudProvider) {
    this.cloudProvider = cloudProvider;
  }

  @Override
  public LegalAccountInfo get() {
    return provideLegalAccountInfo(cloudProvider.get());
  }

  public static LegalUserPaymentDetailsModule_ProvideLegalAccountInfoFactory create(
      Provider<Cloud> cloudProvider) {
    return new LegalUserPaymentDetailsModule_ProvideLegalAccountInfoFactory(cloudProvider);
  }

  /**
   * Each call asks the module again with the given Cloud, and a null result throws a
   * NullPointerException with the message shown.
   */
  public static LegalAccountInfo provideLegalAccountInfo(Cloud cloud) {
    return Preconditions.checkNotNull(LegalUserPaymentDetailsModule.provideLegalAccountInfo(cloud), "Cannot return null from a non-@Nullable @Provides method");
  }
}

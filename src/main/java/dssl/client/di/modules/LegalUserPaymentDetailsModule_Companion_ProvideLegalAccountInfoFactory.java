/*
 * Supplies LegalAccountInfo by passing the Cloud instance from cloudProvider to
 * provideLegalAccountInfo on LegalUserPaymentDetailsModule's Companion object.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.billing.legals.LegalAccountInfo;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class LegalUserPaymentDetailsModule_Companion_ProvideLegalAccountInfoFactory implements Factory<LegalAccountInfo> {
  private final LegalUserPaymentDetailsModule.Companion module;

  private final Provider<Cloud> cloudProvider;

  public LegalUserPaymentDetailsModule_Companion_ProvideLegalAccountInfoFactory(
      LegalUserPaymentDetailsModule.Companion module, Provider<Cloud> cloudProvider) {
    this.module = module;
    this.cloudProvider = cloudProvider;
  }

  @Override
  public LegalAccountInfo get() {
    // Cloud is resolved on each get call, so this factory holds neither a Cloud nor a result
    // between calls.
    return provideLegalAccountInfo(module, cloudProvider.get());
  }

  public static LegalUserPaymentDetailsModule_Companion_ProvideLegalAccountInfoFactory create(
      LegalUserPaymentDetailsModule.Companion module, Provider<Cloud> cloudProvider) {
    return new LegalUserPaymentDetailsModule_Companion_ProvideLegalAccountInfoFactory(module, cloudProvider);
  }

  /**
   * A null LegalAccountInfo from the companion throws a NullPointerException here instead of being
   * injected.
   */
  public static LegalAccountInfo provideLegalAccountInfo(
      LegalUserPaymentDetailsModule.Companion instance, Cloud cloud) {
    return Preconditions.checkNotNull(instance.provideLegalAccountInfo(cloud), "Cannot return null from a non-@Nullable @Provides method");
  }
}

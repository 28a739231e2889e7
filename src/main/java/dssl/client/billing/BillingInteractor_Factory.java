/*
 * Dagger factory that builds a BillingInteractor from a Cloud and a BillingManager provider,
 * calling both providers' get() on each get().
 */
package dssl.client.billing;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class BillingInteractor_Factory implements Factory<BillingInteractor> {
  private final Provider<Cloud> cloudProvider;

  private final Provider<BillingManager> billingApiProvider;

  public BillingInteractor_Factory(Provider<Cloud> cloudProvider,
      Provider<BillingManager> billingApiProvider) {
    this.cloudProvider = cloudProvider;
    this.billingApiProvider = billingApiProvider;
  }

  @Override
  public BillingInteractor get() {
    return newInstance(cloudProvider.get(), billingApiProvider.get());
  }

  public static BillingInteractor_Factory create(Provider<Cloud> cloudProvider,
      Provider<BillingManager> billingApiProvider) {
    return new BillingInteractor_Factory(cloudProvider, billingApiProvider);
  }

  /**
   * Constructor argument order is cloud first, then billing manager.
   */
  public static BillingInteractor newInstance(Cloud cloud, BillingManager billingManager) {
    return new BillingInteractor(cloud, billingManager);
  }
}

/*
 * A Dagger factory for BillingPresenter. get draws a fresh value from each of the three providers
 * on every call and passes them, in constructor order, to newInstance. newInstance lets code that
 * already holds the values build a presenter without providers. create only stores the providers;
 * nothing is resolved until get runs.
 */
package dssl.client.billing;

import dagger.internal.Factory;

import dssl.client.billing.BillingContracts.IBillingInteractor;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class BillingPresenter_Factory implements Factory<BillingPresenter> {
  private final Provider<IBillingInteractor> interactorProvider;

  private final Provider<Cloud> cloudProvider;

  private final Provider<BillingDoorway> doorwayProvider;

  public BillingPresenter_Factory(Provider<IBillingInteractor> interactorProvider,
      Provider<Cloud> cloudProvider,
      Provider<BillingDoorway> doorwayProvider) {
    this.interactorProvider = interactorProvider;
    this.cloudProvider = cloudProvider;
    this.doorwayProvider = doorwayProvider;
  }

  @Override
  public BillingPresenter get() {
    // Each call resolves the providers again, so scoping is left to them.
    return newInstance(interactorProvider.get(), cloudProvider.get(), doorwayProvider.get());
  }

  public static BillingPresenter_Factory create(Provider<IBillingInteractor> interactorProvider,
      Provider<Cloud> cloudProvider,
      Provider<BillingDoorway> doorwayProvider) {
    return new BillingPresenter_Factory(interactorProvider, cloudProvider, doorwayProvider);
  }

  public static BillingPresenter newInstance(IBillingInteractor interactor,
      Cloud cloud,
      BillingDoorway doorway) {
    return new BillingPresenter(interactor, cloud, doorway);
  }
}

/*
 * The Dagger factory for the remove worker's assisted factory. It hands on the DAO provider
 * itself, not a DAO, so no DAO is resolved until a worker is created.
 */
package dssl.client.billing.workers;

import dagger.internal.Factory;

import dssl.client.db.dao.PurchaseDao;

import javax.inject.Provider;

public final class RemoveUnconfirmedPurchasesWorker_AssistedFactory_Factory implements Factory<RemoveUnconfirmedPurchasesWorker_AssistedFactory> {
  private final Provider<PurchaseDao> purchaseDaoProvider;

  public RemoveUnconfirmedPurchasesWorker_AssistedFactory_Factory(Provider<PurchaseDao> purchaseDaoProvider) {
    this.purchaseDaoProvider = purchaseDaoProvider;
  }

  @Override
  public RemoveUnconfirmedPurchasesWorker_AssistedFactory get() {
    // get builds a new assisted factory on each call.
    return newInstance(purchaseDaoProvider);
  }

  public static RemoveUnconfirmedPurchasesWorker_AssistedFactory_Factory create(Provider<PurchaseDao> purchaseDaoProvider) {
    return new RemoveUnconfirmedPurchasesWorker_AssistedFactory_Factory(purchaseDaoProvider);
  }

  public static RemoveUnconfirmedPurchasesWorker_AssistedFactory newInstance(Provider<PurchaseDao> purchaseDaoProvider) {
    return new RemoveUnconfirmedPurchasesWorker_AssistedFactory(purchaseDaoProvider);
  }
}

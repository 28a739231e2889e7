/*
 * The Dagger factory for the save worker's assisted factory. It passes the DAO provider along
 * unresolved, and get builds a new assisted factory each time.
 */
package dssl.client.billing.workers;

import dagger.internal.Factory;

import dssl.client.db.dao.PurchaseDao;

import javax.inject.Provider;

public final class SaveUnconfirmedPurchasesWorker_AssistedFactory_Factory implements Factory<SaveUnconfirmedPurchasesWorker_AssistedFactory> {
  private final Provider<PurchaseDao> purchaseDaoProvider;

  public SaveUnconfirmedPurchasesWorker_AssistedFactory_Factory(Provider<PurchaseDao> purchaseDaoProvider) {
    this.purchaseDaoProvider = purchaseDaoProvider;
  }

  @Override
  public SaveUnconfirmedPurchasesWorker_AssistedFactory get() {
    // No DAO is created here; only the provider is handed on.
    return newInstance(purchaseDaoProvider);
  }

  public static SaveUnconfirmedPurchasesWorker_AssistedFactory_Factory create(Provider<PurchaseDao> purchaseDaoProvider) {
    return new SaveUnconfirmedPurchasesWorker_AssistedFactory_Factory(purchaseDaoProvider);
  }

  public static SaveUnconfirmedPurchasesWorker_AssistedFactory newInstance(Provider<PurchaseDao> purchaseDaoProvider) {
    return new SaveUnconfirmedPurchasesWorker_AssistedFactory(purchaseDaoProvider);
  }
}

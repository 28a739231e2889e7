/*
 * Builds the save worker, drawing a PurchaseDao from the provider on each create.
 */
package dssl.client.billing.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dssl.client.db.dao.PurchaseDao;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SaveUnconfirmedPurchasesWorker_AssistedFactory implements SaveUnconfirmedPurchasesWorker.Factory {
  private final Provider<PurchaseDao> purchaseDao;

  @Inject
  public SaveUnconfirmedPurchasesWorker_AssistedFactory(Provider<PurchaseDao> purchaseDao) {
    this.purchaseDao = purchaseDao;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    // Each create calls purchaseDao.get() again.
    return new SaveUnconfirmedPurchasesWorker(context, workerParams, purchaseDao.get());
  }
}

/*
 * Joins the Play billing manager and the cloud for the billing presenter. Each Rx result is
 * delivered on Android's main thread. Product loading and purchases go to the manager, while promo
 * codes and the balance go to the cloud.
 */
package dssl.client.billing;

import com.android.billingclient.api.SkuDetails;

import dssl.client.billing.models.ActivatePromocodeRequest;
import dssl.client.billing.models.RefreshBalanceResponse;
import dssl.client.di.scopes.ActivityScope;
import dssl.client.extensions.CloudKt;
import dssl.client.restful.Cloud;
import dssl.client.restful.CloudResponseParser;
import dssl.client.screens.cloud.TrassirResponse;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import javax.inject.Inject;

@ActivityScope
public class BillingInteractor implements BillingContracts.IBillingInteractor {
    private final Cloud cloud;
    private final BillingManager billingManager;

    @Inject
    public BillingInteractor(Cloud cloud, BillingManager billingManager) {
        this.cloud = cloud;
        this.billingManager = billingManager;
    }

    @Override
    public Single<List<BillingPossiblePurchaseEntity>> requestAvailableProducts() {
        // toList emits once the inventory completes; an empty inventory gives an empty list.
        return billingManager.getInventory().toList().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void purchaseItem(SkuDetails skuDetails) {
        billingManager.purchaseItem(skuDetails);
    }

    @Override
    public Completable requestActivatePromoCode(String promoCode) {
        // A TrassirResponse.Error becomes a failed Completable whose message is the error's
        // description; any other response completes.
        return CloudKt.activatePromocode(cloud, new ActivatePromocodeRequest(promoCode))
                .flatMapCompletable(response -> response instanceof TrassirResponse.Error
                        ? Completable.error(new IllegalStateException(((TrassirResponse.Error) response).getDescription()))
                        : Completable.complete())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RefreshBalanceResponse> refreshBalance() {
        // A successful balance response is parsed before it is emitted; other responses pass
        // through unparsed.
        return CloudKt.getBalance(cloud)
                .doOnSuccess(response -> {
                    if (response instanceof RefreshBalanceResponse.Success)
                        CloudResponseParser.parseBalance((RefreshBalanceResponse.Success) response, false);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean isBillingApiAvailable() {
        return billingManager.isBillingSupported();
    }
}

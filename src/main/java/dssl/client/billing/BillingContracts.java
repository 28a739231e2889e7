/*
 * Groups the view, presenter and interactor interfaces of the billing screen with one shared
 * constant. The presenter drives the view, and the interactor supplies products, purchases, promo
 * code activation and balance refresh as Rx types.
 */
package dssl.client.billing;

import com.android.billingclient.api.SkuDetails;

import dssl.client.BaseFragmentPresenter;
import dssl.client.billing.models.RefreshBalanceResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class BillingContracts {

    public static final String developerPayload = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";

    public interface IBillingView {

        void showPurchases(List<BillingPossiblePurchaseEntity> entities);

        void dismissLoading();

        void pushMessage(String message);

        void onPossiblePurchasesLoadedWithError(String errorMessage);

        void showLoading();

        void clearPromoCode();

        void onPurchaseSuccessFinish();

        void showPromocodeError(String message);
    }

    public interface IBillingPresenter extends BaseFragmentPresenter<IBillingView> {
        void onSelectItem(SkuDetails skuDetails);

        void viewWillResume();

        void enteredPromocode(String promoCode);
    }

    /**
     * Single and Completable results carry their failures as Rx errors, not as return values, so
     * callers supply an error handler.
     */
    public interface IBillingInteractor {
        Single<List<BillingPossiblePurchaseEntity>> requestAvailableProducts();

        void purchaseItem(SkuDetails skuDetails);

        Completable requestActivatePromoCode(String promoCode);

        Single<RefreshBalanceResponse> refreshBalance();

        boolean isBillingApiAvailable();
    }
}

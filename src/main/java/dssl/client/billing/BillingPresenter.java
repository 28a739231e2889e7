/*
 * Drives the billing screen: it loads purchasable products once, starts purchases, checks and
 * applies promo codes, and turns purchase results into view messages. The view is held weakly and
 * every callback checks for it, since Rx results or listener calls may arrive after the view is
 * gone. takeView creates the request container and dropView disposes it, so takeView must come
 * before any request. A successful purchase or promo code refreshes the balance and then tells the
 * view to finish.
 */
package dssl.client.billing;

import com.android.billingclient.api.SkuDetails;

import dssl.client.R;
import dssl.client.di.scopes.ActivityScope;
import dssl.client.restful.Cloud;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@ActivityScope
public class BillingPresenter implements BillingContracts.IBillingPresenter,
        BillingApi.PurchaseListener {

    private Cloud cloud;
    private final BillingDoorway doorway;
    /**
     * Weak so the presenter never keeps the view alive; getView may return null at any time.
     */
    private WeakReference<BillingContracts.IBillingView> weakView;
    private final BillingContracts.IBillingInteractor interactor;
    /**
     * Sorted copy of the last loaded list; once it is non-empty, viewWillResume skips reloading.
     */
    private List<BillingPossiblePurchaseEntity> mPurchases;
    /**
     * Null until takeView; after dropView any disposable added to it is disposed at once, so late
     * requests do nothing.
     */
    private CompositeDisposable requests;

    @Inject
    public BillingPresenter(final BillingContracts.IBillingInteractor interactor,
                            final Cloud cloud,
                            final BillingDoorway doorway) {
        this.cloud = cloud;
        this.doorway = doorway;
        this.interactor = interactor;
    }

    @Override
    public void takeView(BillingContracts.IBillingView view) {
        weakView = new WeakReference<>(view);
        requests = new CompositeDisposable();
    }

    @Override
    public void dropView() {
        requests.dispose();
        weakView.clear();
    }

    @Override
    public void onSelectItem(SkuDetails skuDetails) {
        // Demo accounts never reach the interactor and get a rejection message instead.
        if (cloud.isDemoAccount()) {
            pushMessage(doorway.getContextString(R.string.demo_account_changes_rejected));
            return;
        }

        interactor.purchaseItem(skuDetails);
    }

    @Override
    public void purchaseCanceledByUser() {
        // intentionally left blank
    }

    @Override
    public void enteredPromocode(String promoCode) {
        BillingContracts.IBillingView view = getView();

        if(view == null) return;

        if (cloud.isDemoAccount()) {
           view.showPromocodeError(doorway.getContextString(R.string.demo_account_changes_rejected));
            return;
        }

        // Format is checked locally before any network call, so an invalid code gives an immediate
        // error.
        if (!isValidPromo(promoCode)) {
            view.showPromocodeError(doorway.getContextString(R.string.invalid_promo));
            return;
        }
        
        Disposable disposable = interactor.requestActivatePromoCode(promoCode).subscribe(
                this::promocodeApplied,
                this::promocodeFailed
        );

        requests.add(disposable);
    }

    @Override
    public void viewWillResume() {
        BillingContracts.IBillingView view = getView();

        if(view == null) return;

        // A non-empty cache means products were already shown, so there is no new request; an
        // empty or null cache loads again.
        if (mPurchases != null && !mPurchases.isEmpty()) {
            return;
        }

        final boolean billingApiAvailable = interactor.isBillingApiAvailable();

        if (!billingApiAvailable) {
            view.onPossiblePurchasesLoadedWithError(doorway.getContextString(R.string.billing_not_supported_hint));
            return;
        }

        view.showLoading();

        Disposable disposable = interactor.requestAvailableProducts().subscribe(
                this::purchasesLoaded,
                this::purchasesLoadFailed
        );

        requests.add(disposable);
    }

    private void purchasesLoaded(List<BillingPossiblePurchaseEntity> purchases) {
        // Compares as sets in both directions, so [A, B] against [B, A] returns early, and so does
        // [A, A, B] against [A, B], leaving the view as it is.
        if (mPurchases != null &&
                mPurchases.containsAll(purchases) &&
                purchases.containsAll(mPurchases)) {
            return;
        }

        mPurchases = new ArrayList<>(purchases);
        // Sorting relies on the entity type's natural order, giving a stable display order
        // whatever order the store returns.
        Collections.sort(mPurchases);

        BillingContracts.IBillingView view = getView();

        if(view == null) return;

        view.dismissLoading();
        view.showPurchases(mPurchases);
    }

    private void purchasesLoadFailed(Throwable throwable) {
        final String message = throwable.getMessage();
        Timber.w("Failed to load purchases: %s", message != null ? message : "unknown reason");

        BillingContracts.IBillingView view = getView();

        if(view == null) return;

        view.onPossiblePurchasesLoadedWithError(doorway.getContextString(R.string.billing_loading_failure));
    }

    private void promocodeApplied() {
        BillingContracts.IBillingView view = getView();
        pushMessage(doorway.getContextString(R.string.promo_code_success));

        if(view == null) return;

        view.clearPromoCode();
        refreshBalanceAndFinish();
    }

    private void promocodeFailed(Throwable throwable) {
        pushMessage(doorway.getContextString(R.string.promo_code_unsuccess));
    }

    @Override
    public void onPurchaseSuccess(String orderId) {
        pushMessage(doorway.getContextString(R.string.billing_success));
        refreshBalanceAndFinish();
    }

    @Override
    public void onPurchaseError(BillingManager.BillingErrorStatusCode code) {
        String message;

        // CanceledByUser has no case and falls to default, giving the literal text Unknown error.
        switch (code) {
            case ConsumeFailed:
                message = doorway.getContextString(R.string.billing_consume_request_failure_hint);
                break;
            case CloudConfirmationFailed:
                message = doorway.getContextString(R.string.billing_cloud_confirm_failure);
                break;
            case BuyPurchaseIntentFailed:
                message = doorway.getContextString(R.string.billing_purchase_request_failure_hint);
                break;
            case GoogleConfirmationFailed:
                message = doorway.getContextString(R.string.billing_consume_request_failure_hint);
                break;
            default:
                message = "Unknown error";
                break;
        }

        pushMessage(message);
    }

    private BillingContracts.IBillingView getView() {
        return weakView.get();
    }

    private void pushMessage(String message) {
        BillingContracts.IBillingView view = getView();

        if (view == null) {
            return;
        }

        view.pushMessage(message);
    }

    private void refreshBalanceAndFinish() {
       // The two-argument consumer runs on success and on error alike, so the view finishes even
       // when the balance refresh fails.
       Disposable disposable = interactor.refreshBalance().subscribe((x, t) -> onPurchaseSuccessFinish());

       requests.add(disposable);
    }

    private void onPurchaseSuccessFinish() {
        BillingContracts.IBillingView view = getView();

        if (view == null) {
            return;
        }

        view.onPurchaseSuccessFinish();
    }

    private boolean isValidPromo(String s) {
        // Needs 8 to 24 uppercase Latin letters or digits for the whole string: ABCD1234 passes,
        // while abcd1234, ABC1234 (7 chars) or a 25-char code fail.
        return s.matches("[A-Z0-9]{8,24}");
    }

}

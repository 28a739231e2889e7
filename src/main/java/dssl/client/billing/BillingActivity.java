/*
 * The billing screen wires its views, then hands itself to the billing manager and the presenter.
 * When the presenter is also a purchase listener, it is registered with the manager. onDestroy
 * undoes each step before calling super. The presenter drives the screen through the view
 * callbacks below. Load errors show in the status line, while messages and promo code errors show
 * as long toasts.
 */
package dssl.client.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.support.DaggerAppCompatActivity;

import dssl.client.R;
import dssl.client.databinding.BillingItemBinding;

import java.util.List;

import javax.inject.Inject;

/**
 * Balance top-up through Google Play: the products on sale and a promo code field.
 */
public class BillingActivity extends DaggerAppCompatActivity implements BillingContracts.IBillingView {

    @Inject
    BillingContracts.IBillingPresenter presenter;

    @Inject
    BillingManager billingManager;

    @Inject
    FirebaseAnalytics analytics;

    private LinearLayout items;
    private View progress;
    private TextView status;
    private PromocodeView promoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        items = findViewById(R.id.billing_items);
        progress = findViewById(R.id.billing_progress);
        status = findViewById(R.id.billing_status);
        promoCode = findViewById(R.id.billing_promo_code);
        // The code is trimmed, so input of only spaces reaches the presenter as an empty string.
        promoCode.setOnApplyClickListener(v -> presenter.enteredPromocode(promoCode.getPromoCode().trim()));
        // The manager holds this activity until onDestroy passes null.
        billingManager.setActivity(this);
        presenter.takeView(this);
        // The listener is registered only when the injected presenter implements PurchaseListener.
        if (presenter instanceof BillingApi.PurchaseListener) {
            billingManager.addPurchaseListener((BillingApi.PurchaseListener) presenter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate.
        presenter.viewWillResume();
    }

    @Override
    protected void onDestroy() {
        if (presenter instanceof BillingApi.PurchaseListener) {
            billingManager.removePurchaseListener((BillingApi.PurchaseListener) presenter);
        }
        presenter.dropView();
        billingManager.setActivity(null);
        super.onDestroy();
    }

    @Override
    public void showPurchases(List<BillingPossiblePurchaseEntity> entities) {
        // Old rows are removed, so each call replaces the list instead of appending to it.
        items.removeAllViews();
        for (BillingPossiblePurchaseEntity entity : entities) {
            // attachToParent true adds the row to items.
            BillingItemBinding binding = BillingItemBinding.inflate(getLayoutInflater(), items, true);
            binding.setProduct(entity);
            // Each lambda captures its own row's entity, so a click selects that product's
            // SkuDetails.
            binding.getRoot().setOnClickListener(v -> presenter.onSelectItem(entity.getSkuDetails()));
        }
    }

    @Override
    public void dismissLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void pushMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPossiblePurchasesLoadedWithError(String errorMessage) {
        dismissLoading();
        status.setText(errorMessage);
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearPromoCode() {
        promoCode.clearPromoCode();
    }

    @Override
    public void onPurchaseSuccessFinish() {
        finish();
    }

    @Override
    public void showPromocodeError(String message) {
        pushMessage(message);
    }
}

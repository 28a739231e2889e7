package dssl.client.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.TrassirApp;
import dssl.client.db.MainDatabase;
import dssl.client.restful.Cloud;
import dssl.client.screens.cloud.TrassirResponse;
import dssl.client.screens.legal.LegalEntityBillingViewModel;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Balance and billing against the cloud stand-in and the billing stand-in (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private CloudServer server;
    private Cloud cloud;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        AppStart.stopWorkManager();
    }

    private void login(String account, String password) {
        cloud = AppStart.login(account, password);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds, each running the main looper's queue and then sleeping 100 ms, which
        // is about 30 seconds. The final assertTrue fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    private BillingPresenter presenter(View view) {
        // Each call builds its own BillingManager on the application's WorkManager, so presenters
        // from different tests share no manager state.
        BillingManager manager = new BillingManager(cloud, WorkManager.getInstance(RuntimeEnvironment.getApplication()));
        BillingPresenter presenter = new BillingPresenter(new BillingInteractor(cloud, manager), cloud, new BillingDoorway());
        presenter.takeView(view);
        return presenter;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void promoCodeOnTheBillingScreenRaisesTheAppsBalanceOnceThenIsRefused() throws Exception {
        login("owner@example.com", "owner-password");
        // The seeded account starts at 1500. The promo code below adds 500: 1500 becomes 2000 in
        // the app and 200000 on the server.
        assertEquals(1500f, cloud.userBalance, 0f);

        BillingActivity activity = enterPromoCode("WELCOME500");
        await(activity::isFinishing);
        assertEquals(text(R.string.promo_code_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2000f, cloud.userBalance, 0f); // what the tariff sheet's funds check reads
        assertEquals(200000, server.state().account("owner@example.com").balance);

        // The same code a second time must give the unsuccessful toast, leave the screen open and
        // keep the balance at 2000.
        BillingActivity again = enterPromoCode("WELCOME500");
        await(() -> text(R.string.promo_code_unsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(2000f, cloud.userBalance, 0f);
    }

    private static BillingActivity enterPromoCode(String code) {
        // setupActivity takes the activity through create, start and resume, so its views are
        // ready to be filled and clicked.
        BillingActivity activity = Robolectric.setupActivity(BillingActivity.class);
        ((EditText) activity.findViewById(R.id.promo_code_edit)).setText(code);
        activity.findViewById(R.id.promo_code_button).performClick();
        return activity;
    }

    @Test
    public void presenterRefusesMalformedCodesAndNamesPurchaseErrors() {
        // No login happens here, so the presenter gets the app component's Cloud as it stands.
        cloud = TrassirApp.getInstance().getAppComponent().getCloud();
        View view = new View();
        BillingPresenter presenter = presenter(view);

        // Both codes are rejected and each adds one error. Only the second error's text is checked
        // against invalid_promo.
        presenter.enteredPromocode("welcome500");
        presenter.enteredPromocode("ABC123");
        assertEquals(2, view.errors.size());
        assertEquals(text(R.string.invalid_promo), view.errors.get(1));

        // A cloud confirmation failure must be reported through pushMessage with the
        // billing_cloud_confirm_failure text.
        presenter.onPurchaseError(BillingManager.BillingErrorStatusCode.CloudConfirmationFailed);
        assertEquals(text(R.string.billing_cloud_confirm_failure), view.messages.get(0));
    }

    @Test
    public void purchaseOnTheBillingScreenEndsUnpaid() throws Exception {
        // The controller stops at create, so the billing manager is bound before login, and start
        // and resume follow only once the session exists.
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class).create();
        BillingActivity activity = controller.get();
        activity.billingManager.bindToService(activity); // as MainActivity does, before the session
        login("owner@example.com", "owner-password");
        controller.start().resume().visible();
        LinearLayout items = activity.findViewById(R.id.billing_items);
        // Two purchase options are expected once the billing screen has loaded them.
        await(() -> items.getChildCount() == 2);

        items.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.billing_consume_request_failure_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.state().purchases.isEmpty());
        assertEquals(150000, server.state().account("owner@example.com").balance);
    }

    @Test
    public void pendingPurchaseIsConfirmedAndRemovedOnceTheAppStartsSignedIn() throws Exception {
        Purchase pending = new Purchase();
        pending.orderId = "order-1";
        pending.productId = "balance_300";
        pending.purchaseToken = "token-1";
        server.state().paidTokensForTests.add("token-1");
        // The row is inserted on another thread because Room by default refuses queries on the
        // main thread. join() makes sure the row exists before the app launches.
        Thread insert = new Thread(() -> MainDatabase.getInstance().getPurchaseDao().insert(pending));
        insert.start();
        insert.join();

        // Android creates the manifest's providers (here ProcessLifecycleOwner's) as the app starts; Robolectric does not
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("dssl.client.lifecycle-process", 0).authority);
        AppStart.signedIn("owner@example.com", "owner-password");
        MainActivity main = (MainActivity) AppStart.launch().get();
        // billingManager is a private field of MainActivity and is read by reflection, so the
        // presenter listens to the same manager that retries the purchase.
        Field manager = MainActivity.class.getDeclaredField("billingManager");
        manager.setAccessible(true);
        View view = new View();
        cloud = TrassirApp.getInstance().getAppComponent().getCloud();
        ((BillingManager) manager.get(main)).addPurchaseListener(presenter(view)); // as the billing screen does
        // the session coming up retries it; the row is removed only after the cloud confirmed it; the screen is told
        AppStart.waitFor(() -> MainDatabase.getInstance().getPurchaseDao().getAll().subscribeOn(Schedulers.io()).blockingGet().isEmpty());
        assertEquals("token-1", server.state().purchases.get(0).get("purchaseToken").getAsString());
        AppStart.waitFor(() -> view.finished);
        assertEquals(text(R.string.billing_success), view.messages.get(0));
    }

    @Test
    public void legalEntityRequestsAnInvoice() {
        login("legal@example.com", "legal-password");
        assertTrue(cloud.isLegalEntity);

        TrassirResponse response = new LegalEntityBillingViewModel(cloud).requestInvoice("2500").blockingGet();
        assertEquals(TrassirResponse.Success.INSTANCE, response);
        assertEquals(1, server.state().invoices.size());
        assertEquals(2500, server.state().invoices.get(0).get("amount").getAsInt());
    }

    @Test
    public void myServicesFromTheDrawerListsPaidChannelsWithMonthlyTotal() throws Exception {
        AppStart.signedIn("owner@example.com", "owner-password");
        MainActivity main = (MainActivity) AppStart.launch().get();
        AppStart.waitFor(() -> TrassirApp.getInstance().getAppComponent().getCloud().isOnline()); // a session already up
        // Selects the services item the way the navigation drawer does, then polls until the
        // services list exists and holds two items.
        main.onNavigationDrawerItemSelected(R.id.menu_action_services);
        AppStart.waitFor(() -> main.findViewById(R.id.services_content) != null
                && ((RecyclerView) main.findViewById(R.id.services_content)).getAdapter().getItemCount() == 2);
        // the cloud cameras header and the Entrance channel, 300 a month
        assertTrue(((TextView) main.findViewById(R.id.total_price)).getText().toString().contains("300.00"));
    }

    /**
     * A test double for the billing view. It records pushed messages, promo errors and the cleared
     * and finished flags, and ignores every other callback.
     */
    private static class View implements BillingContracts.IBillingView {
        final List<String> messages = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        boolean cleared;
        boolean finished;

        public void showPurchases(List<BillingPossiblePurchaseEntity> entities) { }
        public void dismissLoading() { }
        public void pushMessage(String message) { messages.add(message); }
        public void onPossiblePurchasesLoadedWithError(String errorMessage) { }
        public void showLoading() { }
        public void clearPromoCode() { cleared = true; }
        public void onPurchaseSuccessFinish() { finished = true; }
        public void showPromocodeError(String message) { errors.add(message); }
    }
}

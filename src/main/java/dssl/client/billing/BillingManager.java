/*
 * Connects to the Play billing client, loads purchasable products and carries each purchase
 * through consumption and confirmation with the cloud. A purchase flows from launchBillingFlow to
 * onPurchasesUpdated, then consume, then a WorkManager chain that saves, uploads and removes it,
 * and the upload worker's result is turned into listener callbacks. connectionStatus, guarded by
 * connectionLock used as a Java monitor, is shared by the setup callbacks and by callers that wait
 * for setup to end. bindToService must run before anything that touches billingClient, and
 * setActivity before purchaseItem. When the cloud session becomes available, pending store
 * purchases and locally saved unconfirmed ones are sent again.
 */
package dssl.client.billing;

import android.app.Activity;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.Gson;

import dssl.client.billing.workers.PurchaseConfirmationWorker;
import dssl.client.billing.workers.RemoveUnconfirmedPurchasesWorker;
import dssl.client.billing.workers.SaveUnconfirmedPurchasesWorker;
import dssl.client.db.MainDatabase;
import dssl.client.eventbus.Subscribe;
import dssl.client.events.SessionAvailableEvent;
import dssl.client.events.SubscriptionWindow;
import dssl.client.extensions.CloudKt;
import dssl.client.models.PurchaseConfirmationRequestBody;
import dssl.client.restful.Cloud;
import dssl.client.restful.Server;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

public class BillingManager implements BillingApi, PurchasesUpdatedListener,
        BillingClientStateListener {
    /**
     * Raw billing response codes, compared as plain ints with the responseCode values the client
     * callbacks pass in.
     */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_OK             = 0;
    private static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR             = 5;
    private static final String CONFIRMATION_WORK = "confirmation";
    /**
     * WorkManager Data keys: KEY_PURCHASE_GSON carries purchase JSON into the save worker,
     * KEY_PURCHASE and KEY_PURCHASE_ID go into the confirmation worker, and KEY_PURCHASE_ID and
     * KEY_MESSAGE are read back from its output.
     */
    public static final String KEY_PURCHASE = "purchase_data";
    public static final String KEY_PURCHASE_ID = "purchase_order_id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_PURCHASE_GSON = "purchase_gson";

    /**
     * Parent activity for launchBillingFlow; it is set only by setActivity, not by bindToService.
     */
    protected Activity activity;

    protected BillingClient billingClient;
    /**
     * Copy-on-write so a listener may add or remove listeners while a notification loop is
     * iterating.
     */
    protected final List<PurchaseListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Used only as a monitor through synchronized, wait and notifyAll, never through lock(); every
     * read and write of connectionStatus happens inside it.
     */
    private final ReentrantLock connectionLock = new ReentrantLock();
    private final Cloud cloud;
    private final WorkManager workManager;
    private ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;

    public BillingManager(Cloud cloud, WorkManager workManager) {
        this.cloud = cloud;
        this.workManager = workManager;
    }

    /**
     * Subscribes to cloud session events, builds a fresh client with this class as purchase
     * listener, and starts connecting.
     */
    public void bindToService(Activity activity) {
        SubscriptionWindow.getCloudSubscription().subscribe(this);

        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .build();

        // CONNECTING is set under the monitor so that any thread already inside isBillingSupported
        // or finishPendingPurchases waits until onBillingSetupFinished calls notifyAll.
        synchronized (connectionLock) {
            connectionStatus = ConnectionStatus.CONNECTING;
            billingClient.startConnection(this);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void close() {
        unbindFromService();
    }

    /**
     * Runs each time a session event reports the server AVAILABLE, and may block while the billing
     * client is still connecting.
     */
    @Subscribe(tagged = Subscribe.Tags.Complete)
    public void onCloudAvailableEvent(SessionAvailableEvent args) {
        if (args.serverAvailabilityState == Server.AvailabilityState.AVAILABLE) {
            finishPendingPurchases();
        }
    }

    @Override
    public void addPurchaseListener(PurchaseListener listener) {
        // The contains check keeps a listener from being registered twice, so each one is notified
        // once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePurchaseListener(PurchaseListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isBillingSupported() {
        // Blocks the caller until setup leaves CONNECTING; only UNAVAILABLE gives false, so
        // DISCONNECTED and CONNECTED both count as supported, and an interrupt gives false.
        synchronized (connectionLock) {
            try {
                while (connectionStatus == ConnectionStatus.CONNECTING) {
                    connectionLock.wait();
                }
                return connectionStatus != ConnectionStatus.UNAVAILABLE;
            } catch (InterruptedException e) {
                Timber.e("Failed to check billing service (reason: %s)", e.getMessage());
                return false;
            }
        }
    }

    @Override
    public Flowable<BillingPossiblePurchaseEntity> getInventory() {
        // First gets product ids from the cloud, then queries store details for them, emitting one
        // entity per SKU returned.
        return getAvailableProductIds().flatMapPublisher(this::getDetailedPurchaseInfo);
    }

    @Override
    public void purchaseItem(SkuDetails details) {
        Timber.i("Purchase selected id %s", details.getSku());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Waits for setup to end and then runs both recovery phases; an interrupt during the wait
     * returns without running either.
     */
    @Override
    public void finishPendingPurchases() {
        synchronized (connectionLock) {
            try {
                while (connectionStatus == ConnectionStatus.CONNECTING) {
                    connectionLock.wait();
                }
            } catch (InterruptedException e) {
                Timber.e("Failed to wait billing service, error: %s", e.getMessage());
                return;
            }
        }

        // Store purchases are consumed first, which queues a new save-upload-remove chain for
        // each, then rows already saved in the database are uploaded again.
        finishUnconsumedPurchases();
        finishUnconfirmedPurchases();
    }

    public void notifyConfirmationSuccess(String orderId) {
        Timber.i("Successful purchase %s, user %s", orderId, cloud.user);

        for (BillingApi.PurchaseListener listener : listeners) {
            listener.onPurchaseSuccess(orderId);
        }
    }

    public void notifyError(String orderId, BillingErrorStatusCode code, String errorMessage) {
        Timber.e("Purchase %s failed for user %s with status %s (%s)", orderId, cloud.user,
                code.name(), errorMessage);

        for (BillingApi.PurchaseListener listener : listeners) {
            listener.onPurchaseError(code);
        }
    }

    private Single<List<String>> getAvailableProductIds() {
        return CloudKt.getAvailableProducts(cloud);
    }

    /**
     * Builds three one-time requests and runs them as a chain so the purchase is written to the
     * local database before any upload is tried.
     */
    private synchronized void sendPurchaseToCloud(Purchase purchase) {
        Timber.i("Send purchase %s to cloud user %s", purchase.orderId, cloud.user);

        Data input = new Data.Builder()
                .putString(BillingManager.KEY_PURCHASE_GSON, purchase.toOriginalJson())
                .build();

        OneTimeWorkRequest makeLocalEntry = new OneTimeWorkRequest
                .Builder(SaveUnconfirmedPurchasesWorker.class)
                .setInputData(input)
                .build();

        OneTimeWorkRequest uploadUnconfirmedItems = new OneTimeWorkRequest
                .Builder(PurchaseConfirmationWorker.class)
                .build();

        OneTimeWorkRequest removeUnconfirmedItems = new OneTimeWorkRequest
                .Builder(RemoveUnconfirmedPurchasesWorker.class)
                .build();

        // In a WorkManager chain a step runs only after the previous one succeeds, so a failed
        // upload keeps the row saved and removal is skipped, leaving it for
        // finishUnconfirmedPurchases.
        workManager.beginWith(makeLocalEntry)
                .then(uploadUnconfirmedItems)
                .then(removeUnconfirmedItems)
                .enqueue();

        // Observes only the upload step, by id, against the process lifecycle, so results are
        // delivered without depending on any activity's lifecycle.
        workManager
                .getWorkInfoByIdLiveData(uploadUnconfirmedItems.getId())
                .observe(ProcessLifecycleOwner.get(), new CloudConfirmationObserver());
    }

    /**
     * For a purchase already stored in the database: no save step, and the order id plus the
     * serialized request body are passed as input to the upload worker.
     */
    private synchronized void sendUnconfirmedPurchasesToCloud(Purchase purchase) {
        Data.Builder builder = new Data.Builder()
                .putString(KEY_PURCHASE_ID, purchase.orderId);
        builder.putString(KEY_PURCHASE, new Gson().toJson(new PurchaseConfirmationRequestBody(purchase)));

        OneTimeWorkRequest uploadUnconfirmedItems = new OneTimeWorkRequest
                .Builder(PurchaseConfirmationWorker.class)
                .setInputData(builder.build())
                .build();

        OneTimeWorkRequest removeUnconfirmedItems = new OneTimeWorkRequest
                .Builder(RemoveUnconfirmedPurchasesWorker.class)
                .build();

        workManager.beginWith(uploadUnconfirmedItems)
                .then(removeUnconfirmedItems)
                .enqueue();

        workManager
                .getWorkInfoByIdLiveData(uploadUnconfirmedItems.getId())
                .observe(ProcessLifecycleOwner.get(), new CloudConfirmationObserver());
    }

    /**
     * Reads the client's INAPP purchases and consumes each; a non-OK code is only logged, and a
     * null list with OK does nothing.
     */
    private void finishUnconsumedPurchases() {
        com.android.billingclient.api.Purchase.PurchasesResult result =
                billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        int responseCode = result.getResponseCode();

        if (responseCode == BILLING_RESPONSE_RESULT_OK) {
            List<com.android.billingclient.api.Purchase> purchases = result.getPurchasesList();

            if (purchases != null) {
                for (com.android.billingclient.api.Purchase purchase : purchases) {
                    Timber.i("Trying to consume purchase %s", purchase.getOrderId());
                    consume(purchase);
                }
            }
        } else {
            Timber.i("Failed to acquire list of purchased items (code: %d)", responseCode);
        }
    }

    /**
     * Loads saved purchases on the io scheduler and handles them on the main thread, starting one
     * upload and remove chain per row.
     */
    private void finishUnconfirmedPurchases() {
        MainDatabase.getInstance().getPurchaseDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(purchases -> {
                    Timber.i("Process unconfirmed purchases for user %s", cloud.user);

                    for (Purchase purchase : purchases) {
                        sendUnconfirmedPurchasesToCloud(purchase);
                    }
                });
    }

    /**
     * Consumes the token asynchronously: OK wraps the store purchase in the app Purchase type and
     * sends it to the cloud, USER_CANCELED notifies listeners, and any other code reports
     * ConsumeFailed with that code.
     */
    private void consume(com.android.billingclient.api.Purchase purchase) {
        billingClient.consumeAsync(purchase.getPurchaseToken(), (responseCode, purchaseToken) -> {
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                Purchase p = new Purchase(purchase);
                Timber.i("Received purchase result for %s with order ID %s, consuming it", p.productId,
                        p.orderId);

                sendPurchaseToCloud(p);
            } else if (responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED) {
                Timber.i("User %s canceled purchase", cloud.user);

                for (PurchaseListener listener : listeners) {
                    listener.purchaseCanceledByUser();
                }
            } else {
                notifyError(purchase.getOrderId(), BillingErrorStatusCode.ConsumeFailed, "Failed to consume with response code: " + responseCode);
            }
        });
    }

    /**
     * An empty id list gives an empty Flowable without touching the client.
     */
    private Flowable<BillingPossiblePurchaseEntity> getDetailedPurchaseInfo(List<String> productIds) {
        if (productIds.isEmpty()) {
            return Flowable.empty();
        }

        return Flowable.create(emitter -> {
            synchronized (connectionLock) {
                // Does not wait for setup: unless CONNECTED, the stream fails at once, for example
                // while CONNECTING or after a disconnect.
                if (connectionStatus != ConnectionStatus.CONNECTED) {
                    emitter.onError(new IllegalStateException("Billing client not ready yet"));
                    return;
                }
            }

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(productIds).setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(params.build(),
                    (responseCode, skuDetailsList) -> {
            // A null list with OK completes with no items.
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                if (skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        emitter.onNext(new BillingPossiblePurchaseEntity(details));
                    }
                }
            } else {
                emitter.onError(new Exception("Failed to get purchases with response code " + responseCode));
            }

            emitter.onComplete();
        });
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * The null check lets close run even if bindToService never built a client.
     */
    private void unbindFromService() {
        if (billingClient != null) {
            billingClient.endConnection();
        }

        SubscriptionWindow.getCloudSubscription().unsubscribe(this);
    }

    /**
     * OK sets CONNECTED, BILLING_UNAVAILABLE sets UNAVAILABLE, and any other code only logs and
     * leaves the status as it was.
     */
    @Override
    public void onBillingSetupFinished(int responseCode) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            synchronized (connectionLock) {
                connectionStatus = ConnectionStatus.CONNECTED;
            }
        } else if (responseCode == BillingClient.BillingResponse.BILLING_UNAVAILABLE) {
            synchronized (connectionLock) {
                connectionStatus = ConnectionStatus.UNAVAILABLE;
            }
        } else {
            Timber.w("Biiling client failed to connect: response code: %d", responseCode);
        }

        // Wakes every thread waiting on the monitor; each one checks the status again in its while
        // loop.
        synchronized (connectionLock) {
            connectionLock.notifyAll();
        }
    }

    /**
     * Only records DISCONNECTED; nothing here reconnects, and later detail queries fail until
     * setup ends with OK again.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Timber.i("Billing client disconnected");

        synchronized (connectionLock) {
            connectionStatus = ConnectionStatus.DISCONNECTED;
        }
    }

    /**
     * OK with a list consumes each purchase; USER_CANCELED notifies listeners; anything else,
     * including OK with a null list (code 0 fails the first test and is not 1), reports
     * GoogleConfirmationFailed with no order id.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<com.android.billingclient.api.Purchase> purchases) {
        if (responseCode == BILLING_RESPONSE_RESULT_OK && purchases != null) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                consume(purchase);
            }
        } else if (responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            Timber.i("User %s canceled purchase", cloud.user);

            for (PurchaseListener listener : listeners) {
                listener.purchaseCanceledByUser();
            }
        } else {
            notifyError(null,BillingErrorStatusCode.GoogleConfirmationFailed, "Purchase failed with return code " + responseCode);
        }
    }

    /**
     * Turns upload worker state changes into listener calls and ignores a null WorkInfo.
     */
    private class CloudConfirmationObserver implements Observer<WorkInfo> {
        @Override
        public void onChanged(WorkInfo workInfo) {
            if (workInfo == null) {
                return;
            }

            WorkInfo.State state = workInfo.getState();

            // Only finished states go on: SUCCEEDED reports the order id from the output data,
            // FAILED reports it with the KEY_MESSAGE text as CloudConfirmationFailed, and
            // CANCELLED does nothing.
            if (state.isFinished()) {
                switch (state) {
                    case ENQUEUED:
                    case BLOCKED:
                    case RUNNING:
                    case CANCELLED:
                        break;
                    case SUCCEEDED:
                        Data output = workInfo.getOutputData();
                        notifyConfirmationSuccess(output.getString(KEY_PURCHASE_ID));
                        break;
                    case FAILED:
                        Data errorReason = workInfo.getOutputData();

                        notifyError(errorReason.getString(KEY_PURCHASE_ID),
                                BillingErrorStatusCode.CloudConfirmationFailed,
                                errorReason.getString(KEY_MESSAGE));
                        break;
                }
            }
        }
    }

    /**
     * Starts as DISCONNECTED; bindToService sets CONNECTING and the setup callbacks move it to
     * CONNECTED or UNAVAILABLE.
     */
    private enum ConnectionStatus {
        DISCONNECTED, CONNECTING, CONNECTED, UNAVAILABLE
    }

    /**
     * Sent to listeners through onPurchaseError, where BillingPresenter maps each code to a
     * message.
     */
    public enum BillingErrorStatusCode {
        CanceledByUser,
        ConsumeFailed,
        CloudConfirmationFailed,
        BuyPurchaseIntentFailed,
        GoogleConfirmationFailed
    }
}

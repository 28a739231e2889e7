/*
 * Builds purchase-confirmation workers by combining the context and parameters it is handed with
 * an Authentication taken from an injected provider.
 */
package dssl.client.billing.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dssl.client.auth.Authentication;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PurchaseConfirmationWorker_AssistedFactory implements PurchaseConfirmationWorker.Factory {
    private final Provider<Authentication> authentication;

    @Inject
    public PurchaseConfirmationWorker_AssistedFactory(Provider<Authentication>
            authentication) {
        this.authentication = authentication;
    }

    @Override
    public ListenableWorker create(Context context, WorkerParameters workerParams) {
        // The provider is queried on every call, not at construction, so each worker gets whatever
        // Authentication it yields at that moment.
        return new PurchaseConfirmationWorker(context, workerParams, authentication.get());
    }
}

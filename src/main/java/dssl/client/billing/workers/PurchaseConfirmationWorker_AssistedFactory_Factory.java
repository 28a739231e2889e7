/*
 * A Dagger factory that produces PurchaseConfirmationWorker_AssistedFactory instances. It passes
 * the Authentication provider along unchanged rather than resolving it.
 */
package dssl.client.billing.workers;

import dagger.internal.Factory;

import dssl.client.auth.Authentication;

import javax.inject.Provider;

public final class PurchaseConfirmationWorker_AssistedFactory_Factory implements Factory<PurchaseConfirmationWorker_AssistedFactory> {
    private final Provider<Authentication> authenticationProvider;

    public PurchaseConfirmationWorker_AssistedFactory_Factory(
            Provider<Authentication> authentication) {
        this.authenticationProvider = authentication;
    }

    @Override
    public PurchaseConfirmationWorker_AssistedFactory get() {
        // Each get() returns a fresh assisted factory; no instance is cached here.
        return newInstance(authenticationProvider);
    }

    /**
     * create wraps the provider in this Dagger factory, while newInstance skips that step and
     * builds the assisted factory directly.
     */
    public static PurchaseConfirmationWorker_AssistedFactory_Factory create(
            Provider<Authentication> authentication) {
        return new PurchaseConfirmationWorker_AssistedFactory_Factory(authentication);
    }

    public static PurchaseConfirmationWorker_AssistedFactory newInstance(
            Provider<Authentication> authentication) {
        return new PurchaseConfirmationWorker_AssistedFactory(authentication);
    }
}

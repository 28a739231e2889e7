package dssl.client.billing;

import dagger.Binds;
import dagger.Module;

/**
 * BillingActivity's bindings: the interactor and presenter behind their contracts.
 */
@Module
public abstract class BillingModule {
    @Binds
    abstract BillingContracts.IBillingInteractor bindInteractor(BillingInteractor interactor);

    @Binds
    abstract BillingContracts.IBillingPresenter bindPresenter(BillingPresenter presenter);
}

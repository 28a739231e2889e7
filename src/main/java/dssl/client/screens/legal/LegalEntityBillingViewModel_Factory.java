/*
 * Builds LegalEntityBillingViewModel instances for Dagger. get() pulls a Cloud from the stored
 * provider on every call and passes it to the static newInstance, so each call yields a new view
 * model rather than a shared one.
 */
package dssl.client.screens.legal;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class LegalEntityBillingViewModel_Factory implements Factory<LegalEntityBillingViewModel> {
    private final Provider<Cloud> cloudProvider;

    public LegalEntityBillingViewModel_Factory(Provider<Cloud> cloudProvider) {
        this.cloudProvider = cloudProvider;
    }

    @Override
    public LegalEntityBillingViewModel get() {
        return newInstance(cloudProvider.get());
    }

    public static LegalEntityBillingViewModel_Factory create(Provider<Cloud> cloudProvider) {
        return new LegalEntityBillingViewModel_Factory(cloudProvider);
    }

    public static LegalEntityBillingViewModel newInstance(Cloud cloud) {
        return new LegalEntityBillingViewModel(cloud);
    }
}

/*
 * Fills the viewModelFactory field of a ScreenLegalEntityBilling with a ViewModelProvider.Factory
 * taken from a Dagger provider. injectMembers fetches one factory per call and delegates to the
 * static injectViewModelFactory, which does the actual write.
 */
package dssl.client.screens.legal;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenLegalEntityBilling_MembersInjector implements MembersInjector<ScreenLegalEntityBilling> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public ScreenLegalEntityBilling_MembersInjector(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<ScreenLegalEntityBilling> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new ScreenLegalEntityBilling_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(ScreenLegalEntityBilling instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Writes the field directly, so a caller that already holds a factory can inject it without
     * going through a provider.
     */
    public static void injectViewModelFactory(ScreenLegalEntityBilling instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}

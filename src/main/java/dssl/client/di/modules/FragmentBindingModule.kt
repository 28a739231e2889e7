/*
 * Declares three fragments that receive FragmentScope subcomponents under MainActivity's
 * subcomponent. Each subcomponent adds the module named with it, so the ViewModel bindings and
 * other objects stay local to that fragment. The fragments can also use everything from the
 * activity and application graphs.
 */
package dssl.client.di.modules

import dagger.Module
import dagger.android.ContributesAndroidInjector

import dssl.client.di.scopes.FragmentScope
import dssl.client.screens.cloud.ScreenLegalUserPaymentDetails
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2
import dssl.client.screens.legal.LegalEntityBillingModule
import dssl.client.screens.legal.ScreenLegalEntityBilling

@Module
abstract class FragmentBindingModule {

    @ContributesAndroidInjector(
        modules = [
            ChannelTariffChangeModule::class,
        ],
    )
    @FragmentScope
    abstract fun changeTariffScreen(): ScreenChannelTariffChange2

    @ContributesAndroidInjector(modules = [LegalEntityBillingModule::class])
    @FragmentScope
    abstract fun legalEntityBillingScreen(): ScreenLegalEntityBilling

    /**
     * LegalUserPaymentDetailsModule is in this package, so it needs no import, unlike
     * LegalEntityBillingModule.
     */
    @ContributesAndroidInjector(modules = [LegalUserPaymentDetailsModule::class])
    @FragmentScope
    abstract fun legalPurchaseScreen(): ScreenLegalUserPaymentDetails
}

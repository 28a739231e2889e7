/*
 * Adds LegalEntityBillingViewModel to the multibound view model map under its class key, so the
 * injected factory can create it.
 */
package dssl.client.screens.legal

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dssl.client.di.modules.ViewModelKey

@Module
abstract class LegalEntityBillingModule {

    @Binds
    @IntoMap
    @ViewModelKey(LegalEntityBillingViewModel::class)
    abstract fun bindLegalEntityBillingViewModel(viewModel: LegalEntityBillingViewModel): ViewModel
}

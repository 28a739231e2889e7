/*
 * Wires the legal-user payment details fragment. It puts its ViewModel into the class-keyed
 * ViewModel map and provides LegalAccountInfo from the singleton Cloud.
 */
package dssl.client.di.modules

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import dssl.client.billing.legals.LegalAccountInfo
import dssl.client.restful.Cloud
import dssl.client.screens.cloud.LegalUserPaymentDetailsViewModel

import kotlin.jvm.JvmStatic

@Module
abstract class LegalUserPaymentDetailsModule {

  @Binds
  @IntoMap
  @ViewModelKey(LegalUserPaymentDetailsViewModel::class)
  abstract fun bindLegalEntityPurchaseViewModel(
    legalUserPaymentDetailsViewModel: LegalUserPaymentDetailsViewModel,
  ): ViewModel

  @dagger.Module
  companion object {

    /**
     * Unscoped, so cloud.legalAccountInfo is read again each time a LegalAccountInfo is injected,
     * not captured once.
     */
    @Provides
    @JvmStatic
    fun provideLegalAccountInfo(
      cloud: Cloud,
    ): LegalAccountInfo = cloud.legalAccountInfo
  }
}

/*
 * Passes straight through to Cloud: legalAccountInfo is read anew on each access, and
 * requestInvoice wraps the amount string, unparsed, in a LegalEntityInvoiceRequest.
 */
package dssl.client.screens.legal

import androidx.lifecycle.ViewModel
import dssl.client.billing.legals.LegalAccountInfo
import dssl.client.billing.models.LegalEntityInvoiceRequest
import dssl.client.extensions.requestLegalEntityInvoice
import dssl.client.restful.Cloud
import javax.inject.Inject

/**
 * The legal entity's invoice as Cloud holds it.
 */
class LegalEntityBillingViewModel @Inject constructor(
    private val cloud: Cloud,
) : ViewModel() {

    val legalAccountInfo: LegalAccountInfo
        get() = cloud.legalAccountInfo

    fun requestInvoice(amount: String) = cloud.requestLegalEntityInvoice(LegalEntityInvoiceRequest(amount))
}

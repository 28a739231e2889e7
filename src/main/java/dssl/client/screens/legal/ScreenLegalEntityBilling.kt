/*
 * Shows a legal entity's payment reference and requests an invoice for a typed amount.
 * onViewCreated reads the account info once. When both account number and date are present it
 * formats the reference; otherwise it shows the account status's string form. The request button
 * sends the amount text, observes on the main thread and reports the outcome in a toast.
 */
package dssl.client.screens.legal

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import dssl.client.R
import dssl.client.screens.Screen
import dssl.client.screens.cloud.TrassirResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_legal_entity_billing.view.*

/**
 * Balance page of a legal entity: the invoice to pay by bank transfer.
 */
class ScreenLegalEntityBilling : Screen() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(LegalEntityBillingViewModel::class.java) }

    init {
        sectionId = R.layout.screen_legal_entity_billing
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val info = model.legalAccountInfo
        view.legal_payment_reference.text =
            if (info.accountNumber != null && info.accountDate != null) {
                getString(R.string.payment_reference, info.accountNumber, info.accountDate)
            } else {
                info.accountStatus.toString()
            }
        view.legal_invoice_request.setOnClickListener {
            model.requestInvoice(view.legal_invoice_amount.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response, error ->
                    val text = (response as? TrassirResponse.Error)?.description ?: error?.message
                    Toast.makeText(context, text ?: getString(R.string.legal_invoice_requested), Toast.LENGTH_LONG).show()
                }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ScreenLegalEntityBilling()
    }
}

/*
 * Shows a newly registered legal entity's payment state in one text view. The view model is scoped
 * to this screen and built lazily from the factory injected in onAttach. It publishes ViewState
 * updates, which onViewCreated observes for the view's lifetime. A Ready state prints the payment
 * reference with account number and date, and any other state prints its class's simple name.
 */
package dssl.client.screens.cloud

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import dssl.client.R
import dssl.client.screens.Screen
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_legal_user_payment_details.view.*

/**
 * Where a newly registered legal entity stands with its invoice.
 */
class ScreenLegalUserPaymentDetails : Screen() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(LegalUserPaymentDetailsViewModel::class.java) }

    init {
        sectionId = R.layout.screen_legal_user_payment_details
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before model can be
        // read; reading the lazy model earlier would throw on the uninitialised lateinit.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val state = view.legal_payment_state
        model.updateViewState.observe(viewLifecycleOwner, Observer<LegalUserPaymentDetailsViewModel.ViewState> {
            state.text = when (it) {
                is LegalUserPaymentDetailsViewModel.ViewState.Ready ->
                    getString(R.string.payment_reference, it.accountNumber, it.accountDate)
                else -> it.javaClass.simpleName
            }
        })
    }
}

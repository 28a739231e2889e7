/*
 * Offers the two account types. A tap stores the choice in the view model shared with the parent
 * screen, which then moves on to the next page.
 */
package dssl.client.screens.cloud

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dssl.client.R
import dssl.client.TrassirApp
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_account_type.view.*

/**
 * First registration page: an individual or a legal entity account.
 */
class AccountTypeFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Scoped to the parent fragment, so the forms screen and its pages share one instance. It is
    // lazy, so it is built only after injection has set the factory.
    private val model by lazy {
        ViewModelProvider(requireParentFragment(), viewModelFactory).get(CloudRegistrationFormsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Injection runs first, so viewModelFactory is set before model can be touched.
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_account_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.account_type_individual.setOnClickListener { model.accountTypeSelected(AccountType.Individual) }
        view.account_type_legal_entity.setOnClickListener { model.accountTypeSelected(AccountType.LegalEntity) }
    }
}

/*
 * Collects the e-mail and password on a page nested inside a parent fragment and hands them to the
 * view model the parent owns. The next button trims the address and matches it against the
 * platform e-mail pattern, then checks that the password is non-empty. The first failing field
 * gets an error mark, and userDataEntered is called only when both checks pass.
 */
package dssl.client.screens.cloud

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dssl.client.R
import dssl.client.TrassirApp
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_data.view.*

/**
 * Second registration page: e-mail and password.
 */
class UserDataFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    private val model by lazy {
        // Scoped to the parent fragment, so sibling pages nested in the same parent get the same
        // CloudRegistrationFormsViewModel instance; requireParentFragment throws if this fragment
        // is not nested.
        ViewModelProvider(requireParentFragment(), viewModelFactory).get(CloudRegistrationFormsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = view.user_data_email
        val password = view.user_data_password
        view.user_data_next.setOnClickListener {
            val address = email.text.toString().trim()
            when {
                !Patterns.EMAIL_ADDRESS.matcher(address).matches() -> email.error = getString(R.string.error)
                password.text.isEmpty() -> password.error = getString(R.string.error)
                else -> model.userDataEntered(address, password.text.toString())
            }
        }
    }
}

/*
 * Shows the progress of registering the collected account data and lets the user retry or finish.
 * onAttach injects the factory and gives it the user data before the view model is made.
 * onViewCreated observes the state and starts registration at once. Retry registers again, and
 * Done asks the router to go to the cloud page.
 */
package dssl.client.screens.cloud

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.delegates.arguments
import dssl.client.screens.Screen
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_cloud_registration.view.*

class ScreenCloudRegistration : Screen() {

    @JvmField
    var router: ScreenCloudRegistrationRouter? = null

    @Inject
    lateinit var viewModelFactory: CloudRegistrationViewModelFactory

    private var userData by arguments<CloudRegistrationUserData>()
    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(CloudRegistrationViewModel::class.java) }

    init {
        sectionId = R.layout.screen_cloud_registration
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        // This must come before the first use of model, because the factory reads userData when it
        // creates the view model.
        viewModelFactory.userData = userData
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.cloud_registration_status
        val retry = view.cloud_registration_retry
        val done = view.cloud_registration_done
        retry.setOnClickListener { register() }
        done.setOnClickListener { router?.navigateToCloud() }
        model.state.observe(viewLifecycleOwner, Observer<CloudRegistrationViewModel.State> { state ->
            status.text = when (state) {
                CloudRegistrationViewModel.State.InProgress -> getString(R.string.please_wait)
                CloudRegistrationViewModel.State.Registered -> getString(R.string.cloud_registration_done, userData.email)
                is CloudRegistrationViewModel.State.Failed -> getString(R.string.cloud_registration_failed, state.message)
            }
            // Retry shows only after a failure and Done only after success; while the request
            // runs, both are hidden.
            retry.visibility = if (state is CloudRegistrationViewModel.State.Failed) View.VISIBLE else View.GONE
            done.visibility = if (state == CloudRegistrationViewModel.State.Registered) View.VISIBLE else View.GONE
        })
        // This runs for each new view. The view model skips it while a request runs or after
        // success, so a failed attempt is retried but a registration is never sent twice.
        register()
    }

    // An unset or empty preference falls back to the default entry point.
    private fun register() {
        // Same entry point and fallback as AuthModule.provideAuthenticator.
        val entryPoint = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getString("preference_key_cloud_globaldb", null)
            .takeUnless { it.isNullOrEmpty() }
            ?: "globaldb.cloud.example"
        model.register(entryPoint)
    }

    companion object {
        @JvmStatic
        fun newInstance(userData: CloudRegistrationUserData) =
            ScreenCloudRegistration().apply { this.userData = userData }
    }
}

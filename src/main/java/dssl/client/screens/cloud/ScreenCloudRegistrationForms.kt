/*
 * Hosts the two registration pages in its child fragment manager and drives them from the shared
 * forms view model. A chosen account type swaps in the user data page, and entered user data goes
 * to the router.
 */
package dssl.client.screens.cloud

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.Event
import dssl.client.screens.Screen
import javax.inject.Inject

/**
 * Registration forms: the account type page, then the user data page; the collected data goes
 * to the router.
 */
class ScreenCloudRegistrationForms : Screen() {

    @JvmField
    var router: ScreenCloudRegistrationFormsRouter? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val model by lazy { ViewModelProvider(this, viewModelFactory).get(CloudRegistrationFormsViewModel::class.java) }

    init {
        sectionId = R.layout.screen_cloud_registration_forms
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation, the child manager restores the shown page, so only the first creation
        // adds the account type page.
        if (savedInstanceState == null) showPage(AccountTypeFragment(), false)
        model.accountType.observe(viewLifecycleOwner, Observer<AccountType> {
            // accountType keeps its last value and fires again for a new view, so the user data
            // page is added only while the account type page is shown.
            if (childFragmentManager.findFragmentById(R.id.cloud_registration_page) is AccountTypeFragment) {
                // Put on the back stack so that Back returns to the account type page.
                showPage(UserDataFragment(), true)
            }
        })
        model.userData.observe(viewLifecycleOwner, Observer<Event<CloudRegistrationUserData>> { event ->
            event.contentIfNotHandled?.let { router?.navigateToRegistration(it) }
        })
    }

    /**
     * Returns true only when a page was popped, which happens on the user data page.
     */
    override fun performInnerBackPressed(): Boolean =
        childFragmentManager.backStackEntryCount > 0 && childFragmentManager.popBackStackImmediate()

    private fun showPage(page: Fragment, putToBackStack: Boolean) {
        childFragmentManager.beginTransaction()
            .replace(R.id.cloud_registration_page, page)
            .apply { if (putToBackStack) addToBackStack(null) }
            .commit()
    }
}

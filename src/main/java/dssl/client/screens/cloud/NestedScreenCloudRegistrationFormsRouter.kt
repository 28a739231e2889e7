/*
 * Routes registration forms for nested screens by building a ScreenCloudRegistration from the user
 * data and passing it to the parent's navigateTo.
 */
package dssl.client.screens.cloud

import dssl.client.common.interfaces.NestedNavigation

class NestedScreenCloudRegistrationFormsRouter(
    private val parentFragment: NestedNavigation
) : ScreenCloudRegistrationFormsRouter {

    override fun navigateToRegistration(userData: CloudRegistrationUserData) {
        val registrationScreen = ScreenCloudRegistration.newInstance(userData = userData)
        parentFragment.navigateTo(registrationScreen)
    }

}

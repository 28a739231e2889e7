/*
 * Hands the collected data on by making a new registration screen, built with that data, the
 * activity's current screen.
 */
package dssl.client.screens.cloud

import dssl.client.MainActivity

class RootScreenCloudRegistrationFormsRouter(
    private val activity: MainActivity
) : ScreenCloudRegistrationFormsRouter {

    override fun navigateToRegistration(userData: CloudRegistrationUserData) {
        activity.setCurrentScreen(ScreenCloudRegistration.newInstance(userData = userData), false)
    }
}

/*
 * Opens the cloud registration forms as the activity's current screen, through
 * MainActivity.setCurrentScreen with false as its second argument.
 */
package dssl.client.screens

import dssl.client.MainActivity
import dssl.client.screens.cloud.ScreenCloudRegistrationForms

class RootScreenCloudRouter(
    private val activity: MainActivity
) : ScreenCloudRouter {

    override fun navigateToRegistration() {
        activity.setCurrentScreen(ScreenCloudRegistrationForms(), false)
    }
}

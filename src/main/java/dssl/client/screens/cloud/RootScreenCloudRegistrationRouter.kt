/*
 * Ends registration by sending the activity to the cloud page of its settings.
 */
package dssl.client.screens.cloud

import dssl.client.MainActivity
import dssl.client.screens.ScreenSetup

class RootScreenCloudRegistrationRouter(
    private val activity: MainActivity
) : ScreenCloudRegistrationRouter {

    override fun navigateToCloud() {
        activity.navigateToSettings(ScreenSetup.SettingsScreen.CLOUD)
    }
}

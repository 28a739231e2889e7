package dssl.client.screens.cloud

import dssl.client.common.interfaces.NestedNavigation
import dssl.client.screens.ScreenCloud

class NestedScreenCloudRegistrationRouter(
    private val parentFragment: NestedNavigation
) : ScreenCloudRegistrationRouter {

    override fun navigateToCloud() {
        // Back to the cloud page that opened the registration, not to the root (the Setup headers).
        parentFragment.openFromBackStack(ScreenCloud::class.java)
    }
}

package dssl.client.screens.cloud

import dssl.client.common.interfaces.NestedNavigation

class NestedScreenCloudRegistrationRouter(
    private val parentFragment: NestedNavigation
) : ScreenCloudRegistrationRouter {

    override fun navigateToCloud() {
        parentFragment.popToRoot()
    }
}

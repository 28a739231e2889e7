/*
 * Hands the registration request to the parent navigation, so the cloud registration forms open as
 * a page inside that nested screen.
 */
package dssl.client.screens

import dssl.client.common.interfaces.NestedNavigation
import dssl.client.screens.cloud.ScreenCloudRegistrationForms

class NestedScreenCloudRouter(
    private val parentFragment: NestedNavigation
) : ScreenCloudRouter {

    override fun navigateToRegistration() {
        parentFragment.navigateTo(ScreenCloudRegistrationForms())
    }
}

/*
 * Account management screen that sets its layout section when constructed and takes its title from
 * a string resource.
 */
package dssl.client.billing

import dssl.client.R
import dssl.client.screens.Screen

class ScreenAccountManagement : Screen() {

    companion object {
        /**
         * Lets Java callers write newInstance() without Companion.
         */
        @JvmStatic
        fun newInstance(): ScreenAccountManagement = ScreenAccountManagement()
    }

    init {
        sectionId = R.layout.screen_account_management
    }

    override val screenTitle: String get() = getString(R.string.account_management_title)

}

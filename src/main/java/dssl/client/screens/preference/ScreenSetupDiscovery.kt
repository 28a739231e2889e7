package dssl.client.screens.preference

import dssl.client.R
import dssl.client.screens.NestedScreen

/**
 * The page for adding a server. Finding servers on the local network is a device's job: this plain
 * form shows an empty page.
 */
class ScreenSetupDiscovery : NestedScreen() {

    override val screenTitle: String
        get() = getString(R.string.add_server)
}

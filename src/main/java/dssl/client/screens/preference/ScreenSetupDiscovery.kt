package dssl.client.screens.preference

import dssl.client.R
import dssl.client.screens.NestedScreen

/**
 * The page for adding a server. Finding servers on the local network is a device's job: this plain
 * form tells that none was found.
 */
class ScreenSetupDiscovery : NestedScreen() {

    init {
        sectionId = R.layout.screen_setup_discovery
    }

    override val screenTitle: String
        get() = getString(R.string.add_server)
}

package dssl.client.screens.setup

import dssl.client.R
import dssl.client.common.delegates.arguments
import dssl.client.screens.NestedScreen

/**
 * Looks for cameras of one vendor, named by its tag. Finding cameras on the network is a
 * device's job: this plain form keeps the tag and tells that none was found.
 */
class ScreenCameraDiscovery : NestedScreen() {

    var vendorTag: String by arguments()

    init {
        sectionId = R.layout.screen_camera_discovery
    }

    override val screenTitle: String
        get() = getString(R.string.add_camera)

    companion object {
        @JvmStatic
        fun createInstance(vendorTag: String) = ScreenCameraDiscovery().apply { this.vendorTag = vendorTag }
    }
}

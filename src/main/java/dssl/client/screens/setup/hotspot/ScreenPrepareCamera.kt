package dssl.client.screens.setup.hotspot

import dssl.client.R
import dssl.client.screens.NestedScreen

/**
 * Tells how to switch a hotspot camera to setup mode.
 */
class ScreenPrepareCamera : NestedScreen() {

    init {
        sectionId = R.layout.screen_prepare_camera
    }

    companion object {
        @JvmStatic
        fun newInstance() = ScreenPrepareCamera()
    }
}

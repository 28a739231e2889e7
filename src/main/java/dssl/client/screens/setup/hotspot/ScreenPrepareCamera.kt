/*
 * Instruction page for putting a hotspot camera into setup mode. Its continue button pushes
 * ScreenQrHint onto the nested navigation as the next step.
 */
package dssl.client.screens.setup.hotspot

import android.os.Bundle
import android.view.View
import dssl.client.R
import dssl.client.screens.NestedScreen
import kotlinx.android.synthetic.main.screen_prepare_camera.view.*

/**
 * Tells how to switch a hotspot camera to setup mode.
 */
class ScreenPrepareCamera : NestedScreen() {

    init {
        sectionId = R.layout.screen_prepare_camera
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.prepare_camera_continue.setOnClickListener { navigation.navigateTo(ScreenQrHint()) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ScreenPrepareCamera()
    }
}

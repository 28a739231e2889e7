package dssl.client.screens.setup.hotspot

import android.content.Context
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.screens.Screen
import javax.inject.Inject

/**
 * Tells where the camera's QR code is.
 */
class ScreenQrHint : Screen() {

    @Inject lateinit var cameraModelController: CameraModelController

    init {
        sectionId = R.layout.screen_qr_hint
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }
}

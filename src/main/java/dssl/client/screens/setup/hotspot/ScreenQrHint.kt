package dssl.client.screens.setup.hotspot

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.screens.NestedScreen
import dssl.client.screens.setup.ScreenAirLink
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_qr_hint.view.*

/**
 * Tells where the camera's QR code is, and asks for the cloud ID it carries and whether the
 * camera is to be added to the cloud; the Wi-Fi network is asked next.
 */
class ScreenQrHint : NestedScreen() {

    @Inject lateinit var cameraModelController: CameraModelController

    private val sharedModel by viewModels<HotspotSharedViewModel>(ownerProducer = this::requireParentFragment)

    init {
        sectionId = R.layout.screen_qr_hint
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cameraId = view.qr_hint_camera_id
        view.qr_hint_continue.setOnClickListener {
            val id = cameraId.text.toString().trim()
            if (id.isEmpty()) {
                cameraId.error = getString(R.string.error)
                return@setOnClickListener
            }
            sharedModel.cloudId = id
            sharedModel.shouldAddToCloud = view.qr_hint_add_to_cloud.isChecked
            hideSoftKeyboard()
            // No AirLink manager: the Wi-Fi page's password dialog hands the network to the hotspot setup.
            navigation.navigateTo(ScreenAirLink.createInstance(null))
        }
    }
}

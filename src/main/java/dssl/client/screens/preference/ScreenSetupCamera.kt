package dssl.client.screens.preference

import android.os.Bundle
import androidx.fragment.app.viewModels
import dssl.client.R
import dssl.client.camera.setup.AirlinkManager
import dssl.client.screens.NestedPreferenceScreen
import dssl.client.screens.setup.ScreenAddManually
import dssl.client.screens.setup.ScreenAirLink
import dssl.client.screens.setup.hotspot.HotspotSharedViewModel
import dssl.client.screens.setup.hotspot.ScreenCameraModelSelection

/**
 * The ways to add a camera: by model, by AirLink Wi-Fi pairing, or by its cloud ID.
 */
class ScreenSetupCamera : NestedPreferenceScreen() {

    // The setup pages share it through the settings pane they are nested in.
    private val sharedModel by viewModels<HotspotSharedViewModel>(ownerProducer = this::requireParentFragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_setup_camera)
        open("camera_by_model") {
            // The model list names no vendor: the discovery of a non-hotspot model is tagged with
            // the entry it began from.
            sharedModel.vendorTag = "camera_by_model"
            ScreenCameraModelSelection.newInstance()
        }
        open("camera_airlink") { ScreenAirLink.createInstance(AirlinkManager()) }
        open("camera_manually") { ScreenAddManually() }
    }

    override val screenTitle: String
        get() = getString(R.string.add_camera)
}

/*
 * Last step of hotspot setup. On view creation it sends the Wi-Fi name, password and auth type
 * from the shared view model to the camera through HotspotManager. It then either stops with a
 * status text or, when adding to the cloud was chosen, queues an AddCameraWorker with the cloud id
 * and moves on to ScreenCameraAdded.
 */
package dssl.client.screens.setup.hotspot

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.camera.setup.HotspotManager
import dssl.client.common.interfaces.NestedNavigation
import dssl.client.models.DeviceType
import dssl.client.screens.Screen
import dssl.client.screens.setup.AddCameraWorker
import dssl.client.screens.setup.ScreenCameraAdded
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_hotspot_setup_progress.view.*

/**
 * Passes the Wi-Fi settings to the camera, then adds it to the cloud when asked to.
 */
class ScreenHotspotSetupProgress : Screen() {

    @Inject lateinit var hotspotManager: HotspotManager
    @Inject lateinit var workManager: WorkManager

    // Keyed to the parent fragment, so it is the same instance that sibling screens with the same
    // parent, such as ScreenQrHint, fill in; it is lazy because the parent exists only once
    // attached.
    private val sharedModel by lazy { ViewModelProvider(requireParentFragment()).get(HotspotSharedViewModel::class.java) }

    init {
        sectionId = R.layout.screen_hotspot_setup_progress
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.hotspot_setup_status
        // Runs on every view creation, so a re-created view configures the camera again; a false
        // result shows the auth error and stops.
        if (!hotspotManager.configureCamera(sharedModel.ssid, sharedModel.password, sharedModel.authType)) {
            status.setText(R.string.wifi_auth_error)
            return
        }
        // Without the cloud option the camera is only joined to the network and the screen stays,
        // showing the ready text.
        if (!sharedModel.shouldAddToCloud) {
            status.setText(R.string.wifi_ready)
            return
        }
        // Login and password are empty strings here, unlike the manual path, which sends what the
        // user typed.
        val request = OneTimeWorkRequest.Builder(AddCameraWorker::class.java)
            .setInputData(AddCameraWorker.createInputData(sharedModel.cloudId, "", "", DeviceType.PushCamera))
            .build()
        // Only a NestedNavigation parent gets the follow-up screen; elsewhere the job still runs
        // but nothing navigates.
        workManager.enqueue(request)
        (parentFragment as? NestedNavigation)?.navigateTo(ScreenCameraAdded.newInstance(request.id.toString()))
    }
}

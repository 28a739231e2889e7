/*
 * Screen where the user types a cloud camera's id, login and password. Tapping add queues an
 * AddCameraWorker through WorkManager and then moves to ScreenCameraAdded. ScreenCameraAdded
 * follows that job by the request id. The fields are injected from the app component in onAttach,
 * before any view work.
 */
package dssl.client.screens.setup

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.interfaces.NestedNavigation
import dssl.client.models.DeviceType
import dssl.client.restful.Cloud
import dssl.client.restful.Settings
import dssl.client.screens.Screen
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_add_manually.view.*

/**
 * Adds a cloud camera by its id, login and password.
 */
class ScreenAddManually : Screen() {

    @Inject lateinit var cloud: Cloud
    @Inject lateinit var settings: Settings
    @Inject lateinit var workManager: WorkManager

    init {
        sectionId = R.layout.screen_add_manually
    }

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach so the lateinit fields are set before later
        // lifecycle steps read them.
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cameraId = view.add_manually_camera_id
        val login = view.add_manually_login
        val password = view.add_manually_password
        view.add_manually_add.setOnClickListener {
            val id = cameraId.text.toString().trim()
            // Only the id is checked, after trimming: a blank id marks the field with an error and
            // queues nothing, while login and password go through as typed, even empty.
            if (id.isEmpty()) {
                cameraId.error = getString(R.string.error)
                return@setOnClickListener
            }
            val request = OneTimeWorkRequest.Builder(AddCameraWorker::class.java)
                .setInputData(AddCameraWorker.createInputData(
                    id, login.text.toString(), password.text.toString(), DeviceType.PushCamera))
                .build()
            // A request's id is fixed when it is built, so the next screen can observe the job
            // before it has run.
            workManager.enqueue(request)
            // A NestedNavigation parent gets the result screen; without one the root navigation
            // shows it, and with neither no screen change happens although the job is queued.
            val next = ScreenCameraAdded.newInstance(request.id.toString())
            (parentFragment as? NestedNavigation)?.navigateTo(next)
                ?: navigationRoot?.setCurrentScreen(next)
        }
    }
}

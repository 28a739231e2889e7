/*
 * Shows the progress of a queued add-camera job, found by the work id held in the arguments. It
 * displays a wait text, the error message, or the found camera's default name. Once the job has
 * succeeded with a camera, it shows a name field and a save button. Saving queues an
 * EditCameraWorker and goes back to ScreenSetupCamera.
 */
package dssl.client.screens.setup

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.delegates.arguments
import dssl.client.common.interfaces.NestedNavigation
import dssl.client.restful.Cloud
import dssl.client.restful.Settings
import dssl.client.screens.Screen
import dssl.client.screens.preference.ScreenSetupCamera
import dssl.client.screens.setup.models.FoundCamera
import java.util.UUID
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_camera_added.view.*

/**
 * Follows the add-camera job; once the camera is added it can be renamed.
 */
class ScreenCameraAdded : Screen() {

    @Inject lateinit var cloud: Cloud
    @Inject lateinit var settings: Settings
    @Inject lateinit var workManager: WorkManager

    // Holds the work request UUID as text; onViewCreated parses it with UUID.fromString, which
    // throws if it is not a valid UUID.
    private var workId by arguments<String>()

    init {
        sectionId = R.layout.screen_camera_added
    }

    override fun onAttach(context: Context) {
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.camera_added_status
        val name = view.camera_added_name
        val save = view.camera_added_save
        // Tied to viewLifecycleOwner, so updates stop with the view; the block runs on every state
        // change and re-sets the save listener with the latest camera.
        workManager.getWorkInfoByIdLiveData(UUID.fromString(workId)).observe(viewLifecycleOwner, Observer<WorkInfo> { info ->
            val camera = info?.outputData?.getString(AddCameraWorker.KEY_CAMERA)
                ?.let { AddCameraWorker.json.parse(FoundCamera.serializer(), it) }
            // A null info, or any state but SUCCEEDED and FAILED (such as ENQUEUED or RUNNING),
            // shows the wait text; a FAILED job without a message shows the generic error string.
            status.text = when (info?.state) {
                WorkInfo.State.SUCCEEDED -> camera?.defaultName.orEmpty()
                WorkInfo.State.FAILED -> info.outputData.getString(AddCameraWorker.KEY_ERROR_MESSAGE)
                    ?: getString(R.string.error)
                else -> getString(R.string.please_wait)
            }
            // Both checks are needed: a SUCCEEDED job whose output lacks the camera JSON keeps the
            // rename controls hidden.
            val added = info?.state == WorkInfo.State.SUCCEEDED && camera != null
            name.visibility = if (added) View.VISIBLE else View.GONE
            save.visibility = name.visibility
            save.setOnClickListener {
                // A tap with no camera or a blank name does nothing; the name is trimmed before it
                // is sent.
                if (camera == null || name.text.isBlank()) return@setOnClickListener
                // The rename is queued, not awaited, so leaving the screen straight away does not
                // stop it.
                workManager.enqueue(OneTimeWorkRequest.Builder(EditCameraWorker::class.java)
                    .setInputData(EditCameraWorker.createInputData(camera.id, name.text.toString().trim()))
                    .build())
                // Back in the settings pane, on the page the camera was added from.
                (parentFragment as? NestedNavigation)?.openFromBackStack(ScreenSetupCamera::class.java) ?: navigateBack()
            }
        })
    }

    companion object {
        /**
         * workId is set right after construction, before the screen is attached or shown.
         */
        @JvmStatic
        fun newInstance(workId: String) = ScreenCameraAdded().apply { this.workId = workId }
    }
}

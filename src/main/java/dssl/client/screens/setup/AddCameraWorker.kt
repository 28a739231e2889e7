/*
 * Runs as a background WorkManager job that binds one camera to the user's cloud account. It
 * authenticates with retries, searches for the camera by the id in the input data, and submits the
 * add request with the camera's login and password. It then registers a local camera record and
 * its channels. Every reported outcome goes through success or failure, which post a notification
 * and return output data: either the found camera as JSON, or an error code and message. Coroutine
 * cancellation is rethrown at each catch, so a stopped job is never reported as a failure.
 */
@file:UseExperimental(kotlinx.serialization.ImplicitReflectionSerializer::class)

package dssl.client.screens.setup

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.IntDef
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dssl.client.R
import dssl.client.auth.Authentication
import dssl.client.auth.Session
import dssl.client.billing.workers.ChildWorkerFactory
import dssl.client.cloud.CloudApi
import dssl.client.cloud.get.GetClient
import dssl.client.models.DeviceType
import dssl.client.network.TrassirApi
import dssl.client.notification.NotificationHelper
import dssl.client.restful.Channel
import dssl.client.restful.Cloud
import dssl.client.restful.FakeCloudCamera
import dssl.client.restful.Server
import dssl.client.restful.Settings
import dssl.client.screens.SplashScreenActivity
import dssl.client.screens.setup.models.AddCameraError
import dssl.client.screens.setup.models.AddCameraResponse
import dssl.client.screens.setup.models.CameraWithChannels
import dssl.client.screens.setup.models.CameraWithChannelsQuery
import dssl.client.screens.setup.models.FoundCamera
import dssl.client.screens.setup.models.SearchCameraError
import dssl.client.screens.setup.models.SearchCameraResponse
import dssl.client.screens.setup.models.toAddRequest
import java.util.concurrent.CancellationException
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.serializer
import retrofit2.HttpException
import timber.log.Timber

/**
 * Besides WorkManager's context and parameters, the constructor needs an authenticator, cloud and
 * settings, so instances are built through a factory rather than WorkManager's default
 * two-argument construction.
 */
class AddCameraWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val authenticator: Authentication,
    private val cloud: Cloud,
    private val settings: Settings
) : CoroutineWorker(context, workerParams) {
    private val notificationHelper = NotificationHelper(context)

    /**
     * The steps must run in this order: the session feeds every cloud call, the search yields the
     * camera the add request is built from, and local registration only happens after the cloud
     * accepted the camera.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val session = try {
            // With 22 retries and a 2000 ms delay, authentication is tried up to 23 times with
            // about 44 seconds of waiting in between.
            retry(AUTHENTICATE_MAX_RETRIES, AUTHENTICATE_RETRY_DELAY) {
                authenticator.authenticate()
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            Timber.e(e, "Failed to authenticate")
            // An explicit code skips message mapping, and with no camera the notification shows an
            // empty camera name.
            return@withContext failure(UNREACHABLE_CLOUD)
        }

        val cloudApi = TrassirApi.getCloudApi(session.primaryHome)
        // This lies outside any try, so a missing id throws IllegalStateException out of doWork
        // with no notification or error data.
        val mac = checkNotNull(inputData.getString(KEY_CAMERA_CLOUD_ID))

        val camera = try {
            // Up to 4 searches with 5 seconds between them; a cloud error becomes an exception
            // whose message is the error's text.
            retry(SEARCH_CAMERA_RETRIES, SEARCH_CAMERA_RETRY_DELAY) {
                searchCamera(cloudApi, session, mac)
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            Timber.e(e, "Failed to search camera")
            // The default GET_FROM_MESSAGE code lets failure turn this message into a specific
            // code such as CAMERA_NOT_FOUND.
            return@withContext failure(errorMessage = e.message)
        }

        val login = checkNotNull(inputData.getString(KEY_CAMERA_LOGIN))
        val password = checkNotNull(inputData.getString(KEY_CAMERA_PASSWORD))

        // Adding is attempted once, without retry.
        try {
            addCamera(cloudApi, session, camera, login, password)
        } catch (e: HttpException) {
            Timber.e(e, "Failed to add camera")
            // A 403 gets a fixed localized text; because the code is explicit, failure passes that
            // text through unchanged.
            if (e.code() == HTTP_CODE_FORBIDDEN) {
                return@withContext failure(
                    PERMISSION_DENIED, camera,
                    applicationContext.getString(R.string.airlink_error_permission_denied)
                )
            } else {
                // Other HTTP errors go through message mapping with the exception's localized
                // message.
                return@withContext failure(camera = camera, errorMessage = e.localizedMessage)
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            Timber.e(e, "Failed to add camera")
            return@withContext failure(camera = camera, errorMessage = e.message)
        }

        // The local record is stored before the channel lookup, so it stays even if that lookup
        // fails below.
        val fakeCloudCamera = FakeCloudCamera(camera, session.primaryAccount)
        cloud.addCamera(fakeCloudCamera)

        val cloudClient = GetClient(session)
        val channels = try {
            val query = CameraWithChannelsQuery(camera.id)
            // The serializer is found by reflection from the type argument, which is why the file
            // opts into ImplicitReflectionSerializer.
            cloudClient.get(serializer<CameraWithChannels>(), query).channels
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            Timber.e(e, "Failed to get camera channels")
            // The camera has already been added, so this still counts as success
            return@withContext success(camera)
        }

        // Each channel is keyed by its guid and points back at the local camera record.
        val serverChannels = Server.Channels().apply {
            channels.forEach {
                put(it.guid, Channel(fakeCloudCamera, it.guid))
            }
        }
        settings.setServerChannels(fakeCloudCamera.id, serverChannels)

        success(camera)
    }

    // Runs the block, retrying after a delay until it has failed more than max times
    private suspend inline fun <reified T> retry(
        max: Int,
        retryDelay: Long,
        block: () -> T
    ): T {
        // Counts failed attempts; with max 3, failures 1 to 3 each wait, and the fourth failure
        // makes num 4 and rethrows, so there are max + 1 attempts in all.
        var num = 0

        while (true) {
            try {
                return block()
            } catch (e: Exception) {
                // On the JVM the coroutine cancellation exception is this same
                // java.util.concurrent type, so cancellation escapes instead of being retried.
                if (e is CancellationException) {
                    throw e
                }
                if (++num > max) {
                    throw e
                }
            }
            // The delay suspends without blocking, and cancelling the job during the wait ends the
            // loop.
            delay(retryDelay)
        }
    }

    // With GET_FROM_MESSAGE the code and text are derived from the cloud error message
    private fun failure(
        @Error errorCode: Int = GET_FROM_MESSAGE,
        camera: FoundCamera? = null,
        errorMessage: String? = null
    ): Result {
        // Both vals are assigned exactly once on each branch below.
        val code: Int
        val message: String?
        if (errorCode == GET_FROM_MESSAGE) {
            code = when (errorMessage) {
                SearchCameraError.CameraNotFound.error -> {
                    message = applicationContext.getString(R.string.airlink_error_no_cameras_found)
                    CAMERA_NOT_FOUND
                }
                SearchCameraError.CameraAlreadyBound.error -> {
                    message = applicationContext.getString(R.string.airlink_error_already_added)
                    CAMERA_ALREADY_BOUND
                }
                AddCameraError.BadUsernameOrPassword.error -> {
                    message = applicationContext.getString(R.string.airlink_error_bad_login_password)
                    BAD_USERNAME_OR_PASSWORD
                }
                else -> {
                    // Unmatched messages keep the raw text in parentheses; a null message shows as
                    // "(null)".
                    message = applicationContext.getString(R.string.airlink_error_network) +
                            " ($errorMessage)"
                    OTHER
                }
            }
        } else {
            code = errorCode
            message = errorMessage
        }

        // Every failure path posts the error notification before the result is returned.
        showErrorNotification(camera, message)
        return Result.failure(workDataOf(
            KEY_ERROR_CODE to code,
            KEY_ERROR_MESSAGE to message
        ))
    }

    private fun success(camera: FoundCamera): Result {
        showSuccessNotification(camera)
        // The camera is written with the shared json instance, so a reader can decode it with
        // FoundCamera.serializer() and the same configuration.
        return Result.success(workDataOf(KEY_CAMERA to json.stringify(FoundCamera.serializer(),
                camera)))
    }

    private fun showSuccessNotification(camera: FoundCamera) {
        showNotification(notificationHelper.getString(R.string.camera_add_success_notification_text,
                camera.defaultName))
    }

    private fun showErrorNotification(camera: FoundCamera?, message: String?) {
        // A null camera or message becomes an empty string in the formatted text.
        showNotification(notificationHelper.getString(R.string.camera_add_error_notification_text,
                (camera?.defaultName ?: ""), (message ?: "")))
    }

    private fun showNotification(text: String) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates one PendingIntent for the
        // splash screen rather than creating a new one each time.
        val pending = PendingIntent.getActivity(notificationHelper,
                0, Intent(notificationHelper, SplashScreenActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT)

        val notification = notificationHelper.newAddCameraNotification(
                notificationHelper.getString(R.string.camera_add_notification_title), text, pending)

        // The tag is this work request's UUID and the id is always 0, so runs are told apart by
        // the tag.
        notificationHelper.notify(id.toString(), 0, notification)
    }

    private suspend fun searchCamera(
        cloudApi: CloudApi,
        session: Session,
        mac: String
    ): FoundCamera = when(val result = cloudApi.searchCamera(session.primarySid, mac)) {
        is SearchCameraResponse.Success -> result.camera
        is SearchCameraResponse.Error -> error(result.error.toString())
    }

    private suspend fun addCamera(
        cloudApi: CloudApi,
        session: Session,
        camera: FoundCamera,
        login: String,
        password: String
    ) {
        // valueOf throws IllegalArgumentException for an unknown name, which the generic catch in
        // doWork reports as a failure with the camera.
        val type = DeviceType.valueOf(checkNotNull(inputData.getString(KEY_CAMERA_TYPE)))
        val addRequest = camera.toAddRequest(login, password)

        when (val result = cloudApi.addCamera(session.primarySid, type, addRequest)) {
            is AddCameraResponse.Error -> error(result.error.toString())
            AddCameraResponse.Success -> Unit
        }
    }

    companion object {
        /**
         * Shared by success and by any reader of KEY_CAMERA output.
         */
        internal val json = Json(JsonConfiguration.Stable)

        const val KEY_CAMERA = "key_camera"

        /**
         * Input keys; createInputData fills all four and doWork requires each one.
         */
        const val KEY_CAMERA_CLOUD_ID = "key_camera_cloud_id"
        const val KEY_CAMERA_LOGIN = "key_camera_login"
        const val KEY_CAMERA_PASSWORD = "key_camera_password"
        const val KEY_CAMERA_TYPE = "key_camera_type"

        /**
         * Output keys, set only on failure.
         */
        const val KEY_ERROR_CODE = "key_error_code"
        const val KEY_ERROR_MESSAGE = "key_error_message"

        private const val HTTP_CODE_FORBIDDEN = 403

        private const val SEARCH_CAMERA_RETRY_DELAY = 5000L
        private const val SEARCH_CAMERA_RETRIES = 3

        private const val AUTHENTICATE_RETRY_DELAY = 2000L
        private const val AUTHENTICATE_MAX_RETRIES = 22

        private const val CLOUD_CONNECTION_TIMEOUT = 45000L  // 45sec

        /**
         * -1 lies outside the 0 to 5 range of the Error codes, so it never collides with a real
         * code.
         */
        private const val GET_FROM_MESSAGE = -1

        /**
         * Codes returned under KEY_ERROR_CODE.
         */
        @Error
        const val UNREACHABLE_CLOUD = 0
        @Error
        const val CAMERA_NOT_FOUND = 1
        @Error
        const val CAMERA_ALREADY_BOUND = 2
        @Error
        const val PERMISSION_DENIED = 3
        @Error
        const val BAD_USERNAME_OR_PASSWORD = 4
        @Error
        const val OTHER = 5

        /**
         * The type is stored as its toString text, which addCamera reads back with
         * DeviceType.valueOf.
         */
        @JvmStatic fun createInputData(
            cameraId: String,
            cameraLogin: String,
            cameraPassword: String,
            cameraType: DeviceType
        ) = workDataOf(
                KEY_CAMERA_CLOUD_ID to cameraId,
                KEY_CAMERA_LOGIN to cameraLogin,
                KEY_CAMERA_PASSWORD to cameraPassword,
                KEY_CAMERA_TYPE to cameraType.toString()
        )

        /**
         * Source retention makes this only a compile-time check on which ints may be passed as
         * error codes.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(UNREACHABLE_CLOUD, CAMERA_NOT_FOUND, CAMERA_ALREADY_BOUND, PERMISSION_DENIED,
                BAD_USERNAME_OR_PASSWORD, OTHER)
        annotation class Error
    }

    /**
     * Marks the factory type that builds this worker with its extra dependencies.
     */
    interface Factory : ChildWorkerFactory
}

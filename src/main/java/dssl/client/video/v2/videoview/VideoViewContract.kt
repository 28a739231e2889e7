/*
 * Defines the contract for one video tile as three interfaces: a View that draws video, overlays,
 * dialogs and buttons, a Presenter that takes lifecycle and user calls, and an Interactor that
 * reaches channel, GPIO, PTZ, audio and stream services. Interactor results come back as RxJava
 * Single, Flowable, Observable or Completable values. Connection outcomes arrive separately
 * through InteractorOutputListener callbacks, as a Uri on success or a ConnectionStatus on
 * failure. Button input leaves the View as Rx streams declared in VideoButtons. Nested enums and
 * data classes carry mode, status, geometry and audio values between these roles.
 */
package dssl.client.video.v2.videoview

import android.net.Uri
import android.view.MotionEvent
import android.view.ViewGroup

import com.karumi.dexter.listener.single.PermissionListener

import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Server
import dssl.client.video.GpioControl
import dssl.client.video.v2.player.MediaPlayer
import dssl.client.widgets.AspectTransformTextureLayout
import dssl.client.widgets.CustomSnackbar
import dssl.client.widgets.PtzFadingJoystick

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

interface VideoViewContract {

    /**
     * Because View extends VideoButtons, any View implementation must also provide every button
     * stream and setter declared there.
     */
    interface View : VideoButtons {
        var container: ViewGroup

        fun setAspectRatio(ratio: Float)
        fun setFlipMode(flipMode: AspectTransformTextureLayout.FlipMode)
        fun setRotateMode(rotateMode: AspectTransformTextureLayout.RotateMode)
        fun setZoomEnabled(enabled: Boolean)

        fun showButtons()
        /**
         * A call with no argument passes animated as true.
         */
        fun hideButtons(animated: Boolean = true)

        fun setPlayLiveVisibility(visibility: Boolean)
        fun stopFpsCounter()
        fun startFpsCounter()

        fun updateSizeInfo(sizeString: String)
        fun updateContainerInfo(container: String)

        fun setControlMode(mode: VideoViewContract.VideoMode)
        fun showLoading(msg: String)
        fun hideLoading()
        fun showTitle(msg: String)
        fun hideTitle()
        fun showThumbnail()
        fun hideThumbnail()
        fun showOsd()
        fun updateOsd()
        fun hideOsd()
        fun setOsdStyle(style: Int)
        fun showCloudWatermark()
        fun hideCloudWatermark()

        fun setPtz(ptzStick: PtzFadingJoystick)
        fun updateGpio(controls: List<GpioControl.Gpio>)
        /**
         * With only text given, duration is 4_000 and block is an empty lambda; block receives the
         * CustomSnackbar itself.
         */
        fun showSnackbar(text: CharSequence, duration: Int = 4_000, block: (CustomSnackbar) -> Unit = {})
        fun showExtendLimitDialog(cloudTariffName: String, timeInSeconds: Long, isPaid: Boolean)
        /**
         * The dialog is tied to one VideoButtons.Name, so it can refer to any of the ten buttons.
         */
        fun showChangeTariffDialog(buttonName: VideoButtons.Name)
        fun showPrivacyModeDialog()
        /**
         * Dexter delivers the outcome through the listener rather than a return value.
         */
        fun checkPermission(name: String, listener: PermissionListener)
    }

    interface Presenter {
        /**
         * Declared as var, so playback mode can be reassigned through the presenter.
         */
        var playbackMode: MediaPlayer.PlaybackMode

        fun pause()
        fun mute()
        fun unmute()
        fun clearCache()
        fun play()
        fun stop()
        fun viewAttached()
        fun resume()
        fun viewDetached()
        fun videoModeChanged(singleVideo: Boolean)
        fun viewSelectChanged(selected: Boolean)
        fun gpioSwitched(gpioName: String, checked: Boolean)
        fun enablePrivacyMode()
        fun shouldInterceptEvent(event: MotionEvent): Boolean
        fun onBackPressed(): Boolean
        fun callExtraTouchListener(): Boolean
    }

    interface Interactor {
        /**
         * Each Single emits exactly one value or one error.
         */
        val aspectRatio: Single<AspectRatio>
        val flipRotate: Single<FlipRotate>

        /**
         * Unlike the Single members, this Flowable can emit many Channel values over time and
         * supports backpressure.
         */
        fun getChannelUpdates(channelId: ChannelId): Flowable<Channel>
        fun getChannelGpio(channelId: ChannelId): Single<List<GpioControl.Gpio>>
        /**
         * Takes a listener instead of returning a stream and is paired with
         * unsubscribeGpioUpdates.
         */
        fun subscribeGpioUpdates(delegate: GpioControl.GpioListener)
        fun unsubscribeGpioUpdates()
        fun switchGpio(gpioName: String, high: Boolean)
        fun getPtzControl(channelId: ChannelId): Single<PtzFadingJoystick>
        /**
         * Completable signals only completion or error; no preset data comes back.
         */
        fun updatePresetAtPosition(position: Int): Completable
        fun setPtzPosition(position: Int): Completable
        fun closePtz(channelId: ChannelId)
        fun startTokenRequest(is_main_stream: Boolean)
        /**
         * Emissions are AudioCaptureEvent values; an Int loudness level has the same type
         * setMicrophoneButtonLoudness takes.
         */
        fun startAudioCapture(): Observable<AudioCaptureEvent>
        fun stopAudioCapture()
        fun unregistered()
        fun getChannelCapabilities(): Observable<Int>
        fun setStreamEnabled(isEnabled: Boolean): Completable
        fun stopConnection()
        fun pauseStreams()

    }

    /**
     * Every failure reaches the listener as a ConnectionStatus rather than an exception.
     */
    interface InteractorOutputListener {
        fun streamStatusChanged(server: Server)
        fun onUriReceived(videoUri: Uri)
        fun onUriFailed(status: ConnectionStatus)
        fun onRestart(msg: String)
        fun updateConnectDetails(msg: String)
    }

    interface VideoButtons {
        fun setHQButtonState(state: Boolean)
        /**
         * Boolean streams carry a value with each event, while the Any streams below carry no
         * typed payload.
         */
        fun getQualityButtonEvents(): Observable<Boolean>

        fun getArchiveButtonEvents(): Observable<Any>
        fun getHardwareArchiveButtoneEvents(): Observable<Any>

        fun getScreenshotButtonEvents(): Observable<Any>

        fun setButtonVisibility(visibility: Boolean, buttonName: Name)
        fun setMicrophoneButtonLoudness(loudnessLevel: Int)
        fun getMicrophoneButtonEvents(): Observable<Boolean>
        fun getMicrophoneButtonVisibilityChanges(): Observable<Boolean>
        fun flickerMicrophoneButton()
        fun setMicrophoneButtonChecked(checked: Boolean)
        fun resetMicrophoneButton()

        fun getGpioButtonEvents(): Observable<Any>
        /**
         * Only the PTZ button stream is a Flowable; the other button streams are Observable.
         */
        fun getPtzButtonEvents(): Flowable<Any>
        fun getPlayLiveButtonEvents(): Observable<Any>
        fun getSoundButtonEvents(): Observable<Boolean>

        fun getExportButtonEvents(): Observable<Boolean>

        /**
         * Presets are Int positions, the same type Interactor.setPtzPosition and
         * updatePresetAtPosition take.
         */
        fun getPtzPresetEvents(): Observable<Int>
        fun getPtzSavePresetEvents(): Observable<Int>

        fun setSoundButtonChecked(checked: Boolean)
        fun setExportButtonEnabled(state: Boolean)

        // privacy mode
        fun getPrivacyModeButtonEvents(): Observable<PrivacyModeEvent>
        fun setPrivacyModeButtonEnabled(state: Boolean)
        fun setPrivacyModeButtonChecked(checked: Boolean)

        /**
         * Used by setButtonVisibility and View.showChangeTariffDialog to pick one button.
         */
        enum class Name { QUALITY, ARCHIVE, HARDWARE_ARCHIVE, SCREENSHOT, GPIO, PTZ, P2P_AUDIO, SOUND, EXPORT, PRIVACY_MODE }

        /**
         * Enabled carries the checked state, while Disabled is a singleton with no data.
         */
        sealed class PrivacyModeEvent {
            data class Enabled(val isChecked: Boolean) : PrivacyModeEvent()
            object Disabled : PrivacyModeEvent()
        }

        sealed class Event {
            object Screenshot : Event()
            object Export : Event()
        }
    }

    /**
     * Passed to View.setControlMode.
     */
    enum class VideoMode { LIVE, GPIO, PTZ }
    /**
     * Passed to InteractorOutputListener.onUriFailed.
     */
    enum class ConnectionStatus {
        NO_CONNECTION, NO_STREAM, NO_SIGNAL, SHOW_NO_SERVER, SHOW_DISABLED_SERVER, SHOW_CAMERA_NOT_IN_LIST, ACCESS_DENIED,
        NULL_TOKEN, RESTART_SESSION, FAILED_TO_CONNECT, CAMERA_OFFLINE, SHOW_DISABLE_CLOUD, PRIVACY_MODE
    }
    /**
     * View.setAspectRatio takes only the Float, so the type field is not passed on through that
     * call.
     */
    data class AspectRatio(val type: Channel.AspectRatio, val ratio: Float)
    /**
     * View setters take AspectTransformTextureLayout modes, so these Channel operations must be
     * mapped before reaching them.
     */
    data class FlipRotate(val flipOperation: Channel.FlipOperations, val rotateOperation: Channel.RotateOperations)
    /**
     * ChangeVolume carries a Float gain and ChangeLoudness an Int level.
     */
    sealed class AudioCaptureEvent {
        data class ChangeVolume(val gain: Float) : AudioCaptureEvent()
        data class ChangeLoudness(val level: Int) : AudioCaptureEvent()
    }
}

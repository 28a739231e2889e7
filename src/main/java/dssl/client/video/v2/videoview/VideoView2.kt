/*
 * Hosts a channel's video and serves as both the view and the interactor of the presenter it
 * creates, so the presenter talks only to this object. bind stores the cloud and channel, sets the
 * single-video flag and wires the play-live button to presenter.play. The presenter's Callback
 * reads the fields on every access, so bind must run before anything reads channelId or cloud
 * through it. Streams this class hands out are RxJava never() sources.
 */
package dssl.client.video.v2.videoview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.karumi.dexter.listener.single.PermissionListener
import dssl.client.R
import dssl.client.dialogs.create
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import dssl.client.video.GpioControl
import dssl.client.widgets.AspectTransformTextureLayout
import dssl.client.widgets.CustomSnackbar
import dssl.client.widgets.PtzFadingJoystick
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Where the renderer draws a channel's video, with the live-video controls, and the presenter's
 * view and interactor. Members the presenter does not call yet do nothing.
 */
class VideoView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), VideoViewContract.View, VideoViewContract.Interactor {

    /**
     * lateinit: assigned only in bind. Reading it earlier, including through the presenter's
     * Callback, throws UninitializedPropertyAccessException.
     */
    private lateinit var channelId: ChannelId
    private lateinit var cloud: Cloud
    /**
     * The container handed to the presenter is this view itself.
     */
    override var container: ViewGroup = this

    /**
     * Created on first access, which bind triggers at the latest. The Callback forwards getters
     * instead of capturing values, so a later bind with another channel or cloud is seen by the
     * same presenter.
     */
    val presenter by lazy {
        VideoViewModulePresenter(object : Callback {
            override val view get() = this@VideoView2
            override val interactor get() = this@VideoView2
            // Qualified with this@VideoView2 because an unqualified context inside the object
            // would resolve to this Callback property and call itself forever.
            override val context: Context get() = this@VideoView2.context
            override val channelId get() = this@VideoView2.channelId
            override val cloud get() = this@VideoView2.cloud
        })
    }

    /** Shows [channelId] of [cloud]; [singleVideo] when it is the only video on the screen. */
    fun bind(cloud: Cloud, channelId: ChannelId, singleVideo: Boolean) {
        this.cloud = cloud
        this.channelId = channelId
        presenter.isSingleVideo = singleVideo
        // The safe call does nothing when the layout has no view with this id. Each bind replaces
        // the previous click listener.
        findViewById<View>(R.id.video_play_live)?.setOnClickListener { presenter.play() }
    }

    override fun setPlayLiveVisibility(visibility: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button also gives up its layout space.
        findViewById<View>(R.id.video_play_live)?.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Builds the tariff-limit dialog from the given name, duration and paid flag and shows it at
     * once.
     */
    override fun showExtendLimitDialog(cloudTariffName: String, timeInSeconds: Long, isPaid: Boolean) =
        create(context, cloudTariffName, timeInSeconds, isPaid).show()

    // The plain player holds no connection or stream of its own: stopping it ends both.
    override fun stopConnection() = Unit
    override fun pauseStreams() = Unit

    override fun setAspectRatio(ratio: Float) = Unit
    override fun setFlipMode(flipMode: AspectTransformTextureLayout.FlipMode) = Unit
    override fun setRotateMode(rotateMode: AspectTransformTextureLayout.RotateMode) = Unit
    override fun setZoomEnabled(enabled: Boolean) = Unit
    override fun showButtons() = Unit
    override fun hideButtons(animated: Boolean) = Unit
    override fun stopFpsCounter() = Unit
    override fun startFpsCounter() = Unit
    override fun updateSizeInfo(sizeString: String) = Unit
    override fun updateContainerInfo(container: String) = Unit
    override fun setControlMode(mode: VideoViewContract.VideoMode) = Unit
    override fun showLoading(msg: String) = Unit
    override fun hideLoading() = Unit
    override fun showTitle(msg: String) = Unit
    override fun hideTitle() = Unit
    override fun showThumbnail() = Unit
    override fun hideThumbnail() = Unit
    override fun showOsd() = Unit
    override fun updateOsd() = Unit
    override fun hideOsd() = Unit
    override fun setOsdStyle(style: Int) = Unit
    override fun showCloudWatermark() = Unit
    override fun hideCloudWatermark() = Unit
    override fun setPtz(ptzStick: PtzFadingJoystick) = Unit
    override fun updateGpio(controls: List<GpioControl.Gpio>) = Unit
    override fun showSnackbar(text: CharSequence, duration: Int, block: (CustomSnackbar) -> Unit) = Unit
    override fun showChangeTariffDialog(buttonName: VideoViewContract.VideoButtons.Name) = Unit
    override fun showPrivacyModeDialog() = Unit
    override fun checkPermission(name: String, listener: PermissionListener) = Unit

    override fun setHQButtonState(state: Boolean) = Unit
    /**
     * Observable.never() emits no item, no completion and no error. A presenter subscribing to
     * these button streams gets no events, and its subscriptions stay open until disposed.
     */
    override fun getQualityButtonEvents(): Observable<Boolean> = Observable.never()
    override fun getArchiveButtonEvents(): Observable<Any> = Observable.never()
    override fun getHardwareArchiveButtoneEvents(): Observable<Any> = Observable.never()
    override fun getScreenshotButtonEvents(): Observable<Any> = Observable.never()
    override fun setButtonVisibility(visibility: Boolean, buttonName: VideoViewContract.VideoButtons.Name) = Unit
    override fun setMicrophoneButtonLoudness(loudnessLevel: Int) = Unit
    override fun getMicrophoneButtonEvents(): Observable<Boolean> = Observable.never()
    override fun getMicrophoneButtonVisibilityChanges(): Observable<Boolean> = Observable.never()
    override fun flickerMicrophoneButton() = Unit
    override fun setMicrophoneButtonChecked(checked: Boolean) = Unit
    override fun resetMicrophoneButton() = Unit
    override fun getGpioButtonEvents(): Observable<Any> = Observable.never()
    override fun getPtzButtonEvents(): Flowable<Any> = Flowable.never()
    override fun getPlayLiveButtonEvents(): Observable<Any> = Observable.never()
    override fun getSoundButtonEvents(): Observable<Boolean> = Observable.never()
    override fun getExportButtonEvents(): Observable<Boolean> = Observable.never()
    override fun getPtzPresetEvents(): Observable<Int> = Observable.never()
    override fun getPtzSavePresetEvents(): Observable<Int> = Observable.never()
    override fun setSoundButtonChecked(checked: Boolean) = Unit
    override fun setExportButtonEnabled(state: Boolean) = Unit
    override fun getPrivacyModeButtonEvents(): Observable<VideoViewContract.VideoButtons.PrivacyModeEvent> = Observable.never()
    override fun setPrivacyModeButtonEnabled(state: Boolean) = Unit
    override fun setPrivacyModeButtonChecked(checked: Boolean) = Unit

    /**
     * Single.never() never yields a value, so a chain waiting on the aspect ratio or the flip and
     * rotate settings never proceeds past that step.
     */
    override val aspectRatio: Single<VideoViewContract.AspectRatio> get() = Single.never()
    override val flipRotate: Single<VideoViewContract.FlipRotate> get() = Single.never()
    override fun getChannelUpdates(channelId: ChannelId): Flowable<Channel> = Flowable.never()
    override fun getChannelGpio(channelId: ChannelId): Single<List<GpioControl.Gpio>> = Single.never()
    override fun subscribeGpioUpdates(delegate: GpioControl.GpioListener) = Unit
    override fun unsubscribeGpioUpdates() = Unit
    override fun switchGpio(gpioName: String, high: Boolean) = Unit
    override fun getPtzControl(channelId: ChannelId): Single<PtzFadingJoystick> = Single.never()
    /**
     * Completable.never() never completes or fails, so work chained after these PTZ or stream
     * calls does not run.
     */
    override fun updatePresetAtPosition(position: Int): Completable = Completable.never()
    override fun setPtzPosition(position: Int): Completable = Completable.never()
    override fun closePtz(channelId: ChannelId) = Unit
    override fun startTokenRequest(is_main_stream: Boolean) = Unit
    override fun startAudioCapture(): Observable<VideoViewContract.AudioCaptureEvent> = Observable.never()
    override fun stopAudioCapture() = Unit
    override fun unregistered() = Unit
    override fun getChannelCapabilities(): Observable<Int> = Observable.never()
    override fun setStreamEnabled(isEnabled: Boolean): Completable = Completable.never()
}

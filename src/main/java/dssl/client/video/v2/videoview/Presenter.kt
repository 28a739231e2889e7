package dssl.client.video.v2.videoview

import dssl.client.video.v2.player.MediaPlayer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Base of the video view presenters: plays the channel's live video and keeps what playing holds,
 * so that it can be stopped.
 */
abstract class Presenter(private val callback: Callback) : CoroutineScope {

    protected val dispatcher = Dispatchers.Main

    override val coroutineContext = SupervisorJob() + dispatcher

    protected val view get() = callback.view
    protected val interactor get() = callback.interactor
    protected val context get() = callback.context
    protected val channelId get() = callback.channelId

    /**
     * Whether the view shows one video (not a wall of them); null until the view says.
     */
    var isSingleVideo: Boolean? = null

    protected var player: MediaPlayer? = null
    protected var playerOperations: CompositeDisposable? = null
    protected var audioCaptureEvents: Disposable? = null

    open fun play() {
        val cloud = callback.cloud
        player = (player ?: MediaPlayer()).apply { play("https://${cloud.primaryHome}/", cloud.currentSid, channelId.channel) }
        setPlayLiveVisibility(false)
    }

    open fun stop() {
        coroutineContext.cancelChildren()
        player?.stop()
        playerOperations?.clear()
        audioCaptureEvents?.dispose()
    }

    protected fun setPlayLiveVisibility(visibility: Boolean) = view.setPlayLiveVisibility(visibility)
}

/*
 * Shows live video of one channel whose id is kept in the arguments, with a Cloud and
 * CameraRepository injected from the app component in onAttach. onViewCreated writes the title and
 * binds the layout's video_view to the cloud and the channel as a single video. The view's
 * presenter starts playback in onResume and stops it in onPause, so video plays only while the
 * screen is resumed.
 */
package dssl.client.screens

import android.content.Context
import android.os.Bundle
import android.view.View
import dssl.client.R
import dssl.client.TrassirApp
import dssl.client.common.delegates.arguments
import dssl.client.data.CameraRepository
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import javax.inject.Inject
import kotlinx.android.synthetic.main.screen_video.view.*

/**
 * Live video of one channel. The video itself is drawn by the renderer; this screen names the
 * channel it shows and plays it while resumed.
 */
class ScreenVideo2 : Screen() {

    @Inject
    lateinit var cloud: Cloud

    @Inject
    lateinit var cameraRepository: CameraRepository

    private var channelId: ChannelId by arguments()

    init {
        sectionId = R.layout.screen_video
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so cloud is set before any later callback or the
        // title getter reads it.
        TrassirApp.instance.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.video_channel_name.text = screenTitle
        view.video_view.bind(cloud, channelId, singleVideo = true)
    }

    override fun onResume() {
        super.onResume()
        // Null-checked at each step, so with no view or no presenter yet nothing plays.
        view?.video_view?.presenter?.play()
    }

    override fun onPause() {
        view?.video_view?.presenter?.stop()
        super.onPause()
    }

    // Falls back to the id's text when the cloud returns no channel for it, so a channel it does
    // not know still gets a title.
    override val screenTitle: String
        get() = cloud.getChannel(channelId)?.name ?: channelId.toString()

    companion object {
        @JvmStatic
        fun newInstance(channelId: ChannelId): Screen = ScreenVideo2().also { it.channelId = channelId }
    }
}

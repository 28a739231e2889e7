package dssl.client.video.v2.videoview

import android.content.Context
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud

/**
 * What a video view hands its presenter: the view, its interactor and the channel it shows.
 */
interface Callback {
    val view: VideoViewContract.View
    val interactor: VideoViewContract.Interactor
    val context: Context
    val channelId: ChannelId
    val cloud: Cloud
}

package dssl.client.video.v2.player

import dssl.client.network.TrassirApi
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Plays a channel's stream into its video view. Decoding and drawing belong to the renderer; this
 * plain form opens the stream request and keeps only whether it plays.
 */
class MediaPlayer {

    enum class PlaybackMode { LIVE, ARCHIVE }

    @Volatile
    var isPlaying = false
        private set

    private var stream: Call<ResponseBody>? = null

    /** Opens the stream of [channel] on the node at [streamUrl] with the session [sid]. */
    fun play(streamUrl: String, sid: String?, channel: String) =
        open(TrassirApi.getVideoStreamApi(streamUrl).getStream(sid, channel))

    /** Opens the archive of [channel] from [from] (ms) at [speed] times real time. */
    fun playArchive(streamUrl: String, sid: String?, channel: String, from: Long, speed: Float) =
        open(TrassirApi.getVideoStreamApi(streamUrl).getArchiveStream(sid, channel, from, speed))

    private fun open(call: Call<ResponseBody>) {
        stop()
        isPlaying = true
        stream = call.apply {
            enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    response.body()?.close()
                    if (!response.isSuccessful && call === stream) isPlaying = false
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (call === stream) isPlaying = false
                }
            })
        }
    }

    fun stop() {
        isPlaying = false
        stream?.cancel()
        stream = null
    }
}

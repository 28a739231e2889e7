package dssl.client.video.v2.player

/**
 * Plays a channel's stream into its video view. Decoding and drawing belong to the renderer; this
 * plain form keeps only whether it plays.
 */
class MediaPlayer {

    enum class PlaybackMode { LIVE, ARCHIVE }

    var isPlaying = false
        private set

    fun play() {
        isPlaying = true
    }

    fun stop() {
        isPlaying = false
    }
}

package dssl.client.common.interfaces

/**
 * Can be used for reacting to views visibility on the screen, for example to start running
 * animations or stop video playback
 */
interface ActiveView {
    /**
     * Paired with stop(); nothing here enforces the order of the two calls.
     */
    fun start()
    fun stop()
}

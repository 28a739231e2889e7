package dssl.client.video

/**
 * A channel's GPIO outputs, switched from the video view's GPIO mode.
 */
class GpioControl {

    data class Gpio(val name: String, val isHigh: Boolean)

    /**
     * Told of the outputs' states when they change.
     */
    interface GpioListener
}

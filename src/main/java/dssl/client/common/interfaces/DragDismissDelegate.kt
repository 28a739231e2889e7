package dssl.client.common.interfaces

/**
 * Only onDismissStarted has a default no-op body; every other callback must be implemented.
 */
interface DragDismissDelegate {
    /** whether to start dismiss tracking or not */
    fun shouldStartDismiss(): Boolean
    /** called when the user puts the finger down and starts pulling the container */
    fun onDismissStarted() = Unit
    /** tells how far the motion goes */
    fun onDismissProgress(progress: Float)
    /** called when motion is cancelled */
    fun onDismissCanceled()
    /** called when motion is completed */
    fun onDismissCompleted()
}

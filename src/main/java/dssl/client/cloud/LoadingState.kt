package dssl.client.cloud

/**
 * Progress of a load from the cloud.
 */
sealed class LoadingState {
    object Started : LoadingState()
    object Finished : LoadingState()
    class Failed(val cause: Throwable?) : LoadingState()
}

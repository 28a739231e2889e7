package dssl.client.extensions

/**
 * How View.runOnUiThread runs its action: SYNC waits for it on the main thread, ASYNC posts it.
 */
enum class RunBehavior {
    SYNC,
    ASYNC,
}

package dssl.client.common

/**
 * A value handed out once, for one-shot actions such as navigation sent through LiveData.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    val contentIfNotHandled: T?
        get() = if (handled) null else content.also { handled = true }
}

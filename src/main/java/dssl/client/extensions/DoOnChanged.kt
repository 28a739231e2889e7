package dssl.client.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Passes the values through, running [action] on each while the result is observed.
 */
fun <T> LiveData<T>.doOnChanged(action: (T) -> Unit): LiveData<T> = MediatorLiveData<T>().also { result ->
    result.addSource(this) { value ->
        action(value)
        result.value = value
    }
}

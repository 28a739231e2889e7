// Stand-in for com.github.tmurakami.aackt (lifecycle): LiveData observing with lambdas, observing
// only the changes made after subscribing, and filtering values.
package com.github.tmurakami.aackt.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observe(owner: LifecycleOwner, onChanged: (T) -> Unit): Observer<T> =
    Observer<T> { onChanged(it) }.also { observe(owner, it) }

/**
 * Like observe, but the value the LiveData holds when subscribing is not delivered: only values
 * set afterwards are.
 */
fun <T> LiveData<T>.subscribeChanges(owner: LifecycleOwner, observer: Observer<in T>): Observer<T> {
    val current = value
    var skipCurrent = current != null
    return Observer<T> {
        // LiveData delivers its held value once the owner is started; that one is not a change.
        if (skipCurrent) {
            skipCurrent = false
            if (it === current) return@Observer
        }
        observer.onChanged(it)
    }.also { observe(owner, it) }
}

fun <T> LiveData<T>.subscribeChanges(owner: LifecycleOwner, onChanged: (T) -> Unit): Observer<T> =
    subscribeChanges(owner, Observer<T> { onChanged(it) })

fun <T : Any> LiveData<T?>.filterNotNull(): LiveData<T> {
    val result = MediatorLiveData<T>()
    result.addSource(this) { if (it != null) result.value = it }
    return result
}

inline fun <reified R> LiveData<*>.filterIsInstance(): LiveData<R> {
    val result = MediatorLiveData<R>()
    @Suppress("UNCHECKED_CAST")
    result.addSource(this as LiveData<Any?>) { if (it is R) result.value = it }
    return result
}

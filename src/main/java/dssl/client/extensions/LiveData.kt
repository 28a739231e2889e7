/*
 * Adds LiveData helpers. combineLatest merges several sources into one MediatorLiveData. It stays
 * silent until every source has emitted once, then recomputes on each change. The typed overloads
 * wrap the vararg version and unpack its ordered list. The other helpers seed a starting value,
 * mutate a value in place and re-emit it, or demand a non-null value.
 */
package dssl.client.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.BitSet

/**
 * Each emission recomputes from all sources' current values, not just the emitter's. With sources
 * A and B, two emissions from A produce nothing, then B's first emission yields transform([A2,
 * B1]). With no sources, nothing is ever emitted.
 */
fun <T, R> combineLatest(vararg sources: LiveData<out T>, transform: (List<T>) -> R): LiveData<R> {
    val data = MediatorLiveData<R>()

    var haveAllSourcesChanged = false
    // Holds one bit per source index, set on that source's first emission; once every bit is set,
    // the flag skips further counting.
    val emitted = BitSet(sources.size)
    for ((index, source) in sources.withIndex()) {
        data.addSource(source) {
            if (haveAllSourcesChanged) {
                // All sources already have values, nothing to wait for.
            } else {
                // Set this source has some value.
                emitted.set(index)
                if (emitted.cardinality() == sources.size) {
                    // Does all sources has some value.
                    haveAllSourcesChanged = true
                } else {
                    // Still waiting for some data sources changes, so skip updating value.
                    return@addSource
                }
            }
            // Create new values list.
            data.value = transform(sources.map { source -> source.value as T })
        }
    }

    return data
}

inline fun <reified T1, reified T2, R> combineLatest(
    source1: LiveData<T1>, source2: LiveData<T2>,
    crossinline transform: (T1, T2) -> R
): LiveData<R> {
    // Values arrive in argument order, so index 0 is source1 and index 1 is source2; requireSize
    // guards that mapping.
    return combineLatest(source1, source2) { values ->
        values.requireSize(2)
        transform(values[0] as T1, values[1] as T2)
    }
}

inline fun <reified T1, reified T2, reified T3, R> combineLatest(
    source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>,
    crossinline transform: (T1, T2, T3) -> R
): LiveData<R> {
    return combineLatest(source1, source2, source3) { values ->
        values.requireSize(3)
        transform(values[0] as T1, values[1] as T2, values[2] as T3)
    }
}

inline fun <reified T1, reified T2, reified T3, reified T4, R> combineLatest(
    source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, source4: LiveData<T4>,
    crossinline transform: (T1, T2, T3, T4) -> R
): LiveData<R> {
    return combineLatest(source1, source2, source3, source4) { values ->
        values.requireSize(4)
        transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4)
    }
}

inline fun <reified T1, reified T2, reified T3, reified T4, reified T5, R> combineLatest(
    source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, source4: LiveData<T4>,
    source5: LiveData<T5>,
    crossinline transform: (T1, T2, T3, T4, T5) -> R
): LiveData<R> {
    return combineLatest(source1, source2, source3, source4, source5) { values ->
        values.requireSize(5)
        transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5)
    }
}

/**
 * Throws IllegalArgumentException naming the expected and actual sizes.
 */
fun List<*>.requireSize(size: Int) {
    require(this.size == size) { "List of size $size expected but got ${this.size}" }
}

fun <T> LiveData<T>.startWith(initialValue: T): LiveData<T> {
    val result = MediatorLiveData<T>()
    result.value = initialValue
    // The initial value is held until this source delivers a value, which then replaces it.
    result.addSource(this) { result.value = it }
    return result
}

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> MutableLiveData<T>.updateValue(block: T.() -> Unit = {}) {
    // Does nothing while the value is null. Otherwise it mutates the same object and reassigns it,
    // which notifies observers even though the reference is unchanged.
    value?.let { value ->
        value.block()
        this.value = value
    }
}

/**
 * Throws IllegalStateException while no non-null value is set.
 */
fun <T : Any> LiveData<T>.requireValue() = checkNotNull(value) { "LiveData is not initialized." }

/*
 * Map helpers: a synchronized view, wholesale replacement of entries, and a lookup that refreshes
 * its stored value from a supplier.
 */
package dssl.client.extensions

import java.util.Collections

fun <K, V> Map<K, V>.toSynchronized(): Map<K, V> = Collections.synchronizedMap(this)

fun<K, V> MutableMap<K, V>.replace(items: Map<K, V>) {
    clear()
    putAll(items)
}

fun <K, V : Any> MutableMap<K, V>.getOrUpdate(key: K, updateValue: () -> V): V {
    var result = get(key)
    val answer by lazy(updateValue)
    // The supplier runs on every call, either here when a value is stored or below when none is; a
    // differing result overwrites the entry.
    if (result == null || answer != result) {
        result = answer
        put(key, answer)
    }
    return result
}

/*
 * Property delegates that store a value under the property's name, either in a fragment's bundle
 * with arguments() or in a SavedStateHandle with value(); reads cast to T unchecked.
 */
package dssl.client.common.delegates

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property kept in its arguments under the property's name, so it survives
 * re-creation.
 */
fun <T> arguments(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    // requireArguments throws while the fragment has no bundle; a key that is missing reads as
    // null.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.requireArguments().get(property.name) as T

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        // Attaches a new bundle on the first write, since a fragment may have none yet.
        val arguments = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        // Parcelable is tested first, so a value that is both Parcelable and Serializable is
        // stored as Parcelable.
        when (value) {
            is Parcelable -> arguments.putParcelable(property.name, value)
            is Array<*> -> arguments.putParcelableArray(property.name, value as Array<Parcelable>)
            is Serializable -> arguments.putSerializable(property.name, value)
            // Null removes the key, so the next read gives null.
            null -> arguments.remove(property.name)
            else -> throw IllegalArgumentException("${property.name}: unsupported argument type")
        }
    }
}

/**
 * A view-model property kept in its SavedStateHandle under the property's name.
 */
fun <T> value(handle: SavedStateHandle): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = handle.get<T>(property.name) as T

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = handle.set(property.name, value)
}

package dssl.client.serialization

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.StringDescriptor
import kotlinx.serialization.withName

/**
 * Serializes a sealed class of named values as its string: toString() of a value is written,
 * and a string read back gives the value of values() with that string.
 */
abstract class SealedStringSerializer<T : Any>(name: String) : KSerializer<T> {

    override val descriptor: SerialDescriptor = StringDescriptor.withName(name)

    abstract fun values(): Array<T>

    /**
     * Called for a string that no value of values() has.
     */
    open fun unknownValueOf(string: String): T =
        throw SerializationException("Unknown ${descriptor.name} value: $string")

    override fun serialize(encoder: Encoder, obj: T) = encoder.encodeString(obj.toString())

    override fun deserialize(decoder: Decoder): T {
        val string = decoder.decodeString()
        return values().firstOrNull { it.toString() == string } ?: unknownValueOf(string)
    }
}

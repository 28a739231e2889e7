/*
 * Maps every structure it reads to the one instance passed to the constructor, and writes that
 * instance as an empty structure, so none of the instance's fields are ever written or read.
 */
package dssl.client.serialization

import kotlinx.serialization.CompositeDecoder
import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.internal.SerialClassDescImpl

/**
 * Serializer of an object: reads any structure as that object, writes it as an empty one.
 */
class ObjectDeserializer<T : Any>(private val instance: T) : KSerializer<T> {

    override val descriptor: SerialDescriptor = SerialClassDescImpl(instance::class.java.name)

    override fun serialize(encoder: Encoder, obj: T) =
        encoder.beginStructure(descriptor).endStructure(descriptor)

    override fun deserialize(decoder: Decoder): T {
        val input = decoder.beginStructure(descriptor)
        // Consumes element indexes until READ_DONE without decoding any value; the returned
        // instance does not depend on them.
        while (input.decodeElementIndex(descriptor) != CompositeDecoder.READ_DONE) Unit
        input.endStructure(descriptor)
        return instance
    }
}

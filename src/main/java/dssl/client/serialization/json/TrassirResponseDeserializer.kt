/*
 * Chooses between a success serializer and an error serializer for one response type. Reading
 * needs a JSON decoder: it parses the whole object first, picks a serializer from its "success"
 * field, then decodes that same tree with the chosen serializer. Writing needs a JSON encoder and
 * picks the serializer by matching the runtime class name of the value.
 */
package dssl.client.serialization.json

import kotlinx.serialization.Decoder
import kotlinx.serialization.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.SerialClassDescImpl
import kotlinx.serialization.json.JsonInput
import kotlinx.serialization.json.JsonOutput
import kotlinx.serialization.json.intOrNull
import kotlin.reflect.KClass

/**
 * Reads a cloud response as its Success or its Error: the cloud marks a successful answer with
 * "success": 1 and a failed one with "success": 0 and a description.
 */
abstract class TrassirResponseDeserializer<T : Any>(
    classifier: KClass<T>,
    private val successSerializer: KSerializer<out T>,
    private val errorSerializer: KSerializer<out T>
) : KSerializer<T> {

    override val descriptor: SerialDescriptor = SerialClassDescImpl(classifier.java.name)

    override fun deserialize(decoder: Decoder): T {
        val input = decoder as? JsonInput ?: throw SerializationException("Only JSON can be read")
        val json = input.decodeJson().jsonObject
        // Only a "success" value that reads as the integer 1 picks successSerializer; an absent
        // field or 0 picks errorSerializer.
        val serializer = if (json["success"]?.primitive?.intOrNull == 1) successSerializer else errorSerializer
        return input.json.fromJson(serializer, json)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, obj: T) {
        val output = encoder as? JsonOutput ?: throw SerializationException("Only JSON can be written")
        // Relies on the success serializer's descriptor being named after its class; a value of
        // any other runtime class is written with errorSerializer.
        val serializer = if (successSerializer.descriptor.name == obj::class.java.name) successSerializer else errorSerializer
        output.encodeJson(output.json.toJson(serializer as KSerializer<T>, obj))
    }
}

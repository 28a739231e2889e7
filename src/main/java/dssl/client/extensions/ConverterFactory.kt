/*
 * Adapts a kotlinx.serialization StringFormat to Retrofit: for each declared body type the factory
 * looks up a serializer, then uses it to parse response text and to write request bodies. The
 * extension and the Java-named converterFactoryOf return the same kind of factory.
 */
package dssl.client.extensions

import java.lang.reflect.Type
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializerByTypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Every request body is labelled as UTF-8 JSON, whatever text the given format produces.
 */
private val jsonMediaType = MediaType.get("application/json; charset=UTF-8")

/**
 * Retrofit bodies (requests and responses) in this format, found by the declared type.
 */
fun StringFormat.asConverterFactory(): Converter.Factory = asConverterFactory(this)

@JvmName("converterFactoryOf")
fun asConverterFactory(format: StringFormat): Converter.Factory = object : Converter.Factory() {
    // The whole response body is read into one string before parsing.
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
        serializerByTypeToken(type).let { serializer ->
            Converter<ResponseBody, Any> { body -> format.parse(serializer, body.string()) }
        }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit,
    ) = serializerByTypeToken(type).let { serializer ->
        Converter<Any, RequestBody> { value -> RequestBody.create(jsonMediaType, format.stringify(serializer, value)) }
    }
}

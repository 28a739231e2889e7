/*
 * Models a reply as either the singleton Success or an Error carrying a description.
 */
package dssl.client.screens.cloud

import dssl.client.serialization.ObjectDeserializer
import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.Serializable

@Serializable(with = TrassirResponse.Companion::class)
sealed class TrassirResponse {
    object Success : TrassirResponse()
    
    @Serializable
    data class Error(val description: String) : TrassirResponse()

    /**
     * Given one decoder per subtype: Success as a fixed object, Error through its generated
     * serializer.
     */
    companion object : TrassirResponseDeserializer<TrassirResponse>(
        TrassirResponse::class,
        ObjectDeserializer(Success),
        Error.serializer()
    )
}

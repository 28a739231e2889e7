/*
 * Models a home lookup result as either Success, holding the account and its homes, or Error,
 * holding a description; the companion serves as the serializer, passing both subtype serializers
 * to TrassirResponseDeserializer.
 */
package dssl.client.screens.cloud

import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = HomeFindResponse.Companion::class)
sealed class HomeFindResponse {

    @Serializable
    data class Success(
        @SerialName("user")
        val account: String,

        val homes: List<UserHome>,
    ) : HomeFindResponse()

    @Serializable
    data class Error(
        val description: String
    ) : HomeFindResponse()

    companion object : TrassirResponseDeserializer<HomeFindResponse>(
        classifier = HomeFindResponse::class,
        successSerializer = Success.serializer(),
        errorSerializer = Error.serializer()
    )
}

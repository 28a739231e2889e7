/*
 * Defines a serializable closed set of authorization types, each bound to a fixed string token
 * that toString() returns. The companion serializer lists Google as the only value.
 */
package dssl.client.auth

import dssl.client.serialization.SealedStringSerializer
import kotlinx.serialization.Serializable

@Serializable(AuthorizationType.Companion::class)
sealed class AuthorizationType(private val typeToken: String) {

    object Google : AuthorizationType("google_token")

    override fun toString(): String = typeToken

    internal companion object : SealedStringSerializer<AuthorizationType>("CloudRegisterError") {
        override fun values(): Array<AuthorizationType> = arrayOf(Google)
    }
}

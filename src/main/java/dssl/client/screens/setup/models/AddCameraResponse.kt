/*
 * Models the cloud's reply to adding a camera: either Success or an Error whose AddCameraError is
 * read from the description field. AddCameraError turns a listed code into its object and any
 * other string into Unknown, so an unlisted code still parses. toString() always returns the raw
 * text.
 */
package dssl.client.screens.setup.models

import dssl.client.serialization.ObjectDeserializer
import dssl.client.serialization.SealedStringSerializer
import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = AddCameraResponse.Companion::class)
sealed class AddCameraResponse {
    object Success : AddCameraResponse()

    @Serializable
    data class Error(@SerialName("description") val error: AddCameraError) : AddCameraResponse()

    /**
     * Decoding goes to TrassirResponseDeserializer with one serializer per outcome; Success has no
     * fields and is given as the object itself.
     */
    companion object : TrassirResponseDeserializer<AddCameraResponse>(
        AddCameraResponse::class,
        ObjectDeserializer(Success),
        Error.serializer()
    )
}

/**
 * toString() gives the cloud's text, which AddCameraWorker compares with `error`.
 */
@Serializable(with = AddCameraError.Companion::class)
sealed class AddCameraError(val error: String) {
    object BadUsernameOrPassword : AddCameraError("bad_username_or_password")
    class Unknown(error: String) : AddCameraError(error)

    override fun toString(): String = error

    companion object : SealedStringSerializer<AddCameraError>("AddCameraError") {
        /**
         * BadUsernameOrPassword is the only code listed here.
         */
        override fun values(): Array<AddCameraError> = arrayOf(BadUsernameOrPassword)

        /**
         * Wraps any other code as Unknown and keeps its text, so "quota" becomes Unknown("quota")
         * and toString() gives back "quota".
         */
        override fun unknownValueOf(string: String): AddCameraError = Unknown(string)
    }
}

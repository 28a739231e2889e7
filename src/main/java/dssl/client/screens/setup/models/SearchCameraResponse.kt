/*
 * Models the cloud's reply to a camera search: Success carries the FoundCamera, and Error carries
 * a SearchCameraError read from the description field. SearchCameraError turns the two listed
 * codes into objects and any other string into Unknown. toString() returns the raw text, so
 * callers can compare codes as strings.
 */
package dssl.client.screens.setup.models

import dssl.client.serialization.SealedStringSerializer
import dssl.client.serialization.json.TrassirResponseDeserializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = SearchCameraResponse.Companion::class)
sealed class SearchCameraResponse {
    @Serializable
    data class Success(val camera: FoundCamera) : SearchCameraResponse()

    @Serializable
    data class Error(@SerialName("description") val error: SearchCameraError) : SearchCameraResponse()

    /**
     * Each outcome has its own serializer; Success reads a camera object, which the add flow later
     * turns into an AddCameraRequest.
     */
    companion object : TrassirResponseDeserializer<SearchCameraResponse>(
        SearchCameraResponse::class,
        Success.serializer(),
        Error.serializer()
    )
}

/**
 * toString() gives the cloud's text, which AddCameraWorker compares with `error`.
 */
@Serializable(with = SearchCameraError.Companion::class)
sealed class SearchCameraError(val error: String) {
    /**
     * Matches the cloud code camera_not_found exactly, so the object's toString() equals that
     * code.
     */
    object CameraNotFound : SearchCameraError("camera_not_found")
    /**
     * Matches the cloud code camera_already_bound exactly.
     */
    object CameraAlreadyBound : SearchCameraError("camera_already_bound")
    class Unknown(error: String) : SearchCameraError(error)

    override fun toString(): String = error

    companion object : SealedStringSerializer<SearchCameraError>("SearchCameraError") {
        /**
         * Only these two objects are listed as known codes.
         */
        override fun values(): Array<SearchCameraError> = arrayOf(CameraNotFound, CameraAlreadyBound)

        /**
         * Keeps an unlisted code as Unknown with its text, e.g. "x" gives Unknown("x"), whose
         * toString() is "x".
         */
        override fun unknownValueOf(string: String): SearchCameraError = Unknown(string)
    }
}

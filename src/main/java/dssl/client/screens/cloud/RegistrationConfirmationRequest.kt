/*
 * Serializable request body with the e-mail to confirm; the response reuses TrassirResponse.
 */
package dssl.client.screens.cloud

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationConfirmationRequest(val email: String)

typealias RegistrationConfirmationResponse = TrassirResponse

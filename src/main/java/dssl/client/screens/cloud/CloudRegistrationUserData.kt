package dssl.client.screens.cloud

import java.io.Serializable

/**
 * What the registration forms collected; handed to ScreenCloudRegistration in its arguments.
 */
data class CloudRegistrationUserData(
    val accountType: AccountType,
    val email: String,
    val password: String,
    val language: String,
) : Serializable

package dssl.client.screens.cloud

interface ScreenCloudRegistrationRouter {
    /**
     * Back to the cloud page once the account is registered, to sign in there.
     */
    fun navigateToCloud()
}

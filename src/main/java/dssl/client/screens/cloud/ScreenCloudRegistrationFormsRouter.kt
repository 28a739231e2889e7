/*
 * Declares one navigation call that carries the user data gathered on the registration forms.
 */
package dssl.client.screens.cloud

interface ScreenCloudRegistrationFormsRouter {
    fun navigateToRegistration(userData: CloudRegistrationUserData)
}

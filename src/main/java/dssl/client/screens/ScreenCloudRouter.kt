/*
 * Handles ScreenCloud's register button; the screen skips the call while its router is null.
 */
package dssl.client.screens

interface ScreenCloudRouter {
    fun navigateToRegistration()
}

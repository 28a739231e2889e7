package dssl.client.camera.setup

/**
 * Hands a camera in hotspot mode the Wi-Fi network it should join. Talking to the camera is a
 * device's job: this plain form accepts the settings as given.
 */
class HotspotManager {

    enum class AuthType {
        Open,
        Wep,
        Wpa,
    }

    fun configureCamera(ssid: String, password: String, authType: AuthType): Boolean =
        ssid.isNotEmpty() && (authType == AuthType.Open || password.isNotEmpty())
}

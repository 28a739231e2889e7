package dssl.client.screens.setup.hotspot

/**
 * A camera model; a hotspot model is set up through the Wi-Fi network it opens itself.
 */
data class CameraModel(val name: String, val isHotspot: Boolean)

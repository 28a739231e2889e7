package dssl.client.camera.setup

import java.io.Serializable

/**
 * Sends a camera in AirLink (smart-config) mode the Wi-Fi network it should join. Talking to the
 * camera is a device's job: this plain form lets the setup screens run and sends nothing.
 */
class AirlinkManager : Serializable {

    fun initAirlink() {}

    fun startAirlink(ssid: String?, password: String?, auth: Byte) {}

    fun stopAirlink() {}
}

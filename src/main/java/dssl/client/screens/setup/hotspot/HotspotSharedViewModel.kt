/*
 * Keeps the hotspot setup values (camera identity, network credentials, auth type and cloud flag)
 * as properties delegated to the saved state handle, so every screen holding this view model
 * shares them.
 */
package dssl.client.screens.setup.hotspot

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import dssl.client.camera.setup.HotspotManager
import dssl.client.common.delegates.value

class HotspotSharedViewModel(handle: SavedStateHandle) : ViewModel() {
    var cloudId: String by value(handle)
    var vendorTag: String by value(handle)
    var cameraModelName: String by value(handle)
    var ssid: String by value(handle)
    var password: String by value(handle)
    var authType by value<HotspotManager.AuthType>(handle)
    var shouldAddToCloud: Boolean by value(handle)
}

/*
 * Adapts a Dexter PermissionListener to simpler hooks keyed by permission name, with defaults for
 * every hook except granting. A flag remembers whether a rationale was requested during the
 * current request and is cleared after each grant or denial.
 */
package dssl.client.common.listeners

import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

abstract class SimplePermissionListener : PermissionListener {
    abstract fun onPermissionGranted(name: String)

    open fun onPermissionPermanentlyDenied(name: String) = Unit

    open fun onPermissionJustDenied(name: String) = Unit

    /**
     * By default the request continues without showing the user anything.
     */
    open fun onPermissionRationaleShouldBeShown(name: String, token: PermissionToken) =
            token.continuePermissionRequest()

    private var isRationaleRequested = false

    final override fun onPermissionGranted(response: PermissionGrantedResponse) {
        onPermissionGranted(response.permissionName)
        isRationaleRequested = false
    }

    final override fun onPermissionDenied(response: PermissionDeniedResponse) {
        when {
            // A permanent denial right after a rationale counts as just denied, for example when
            // the user saw the rationale and then refused.
            response.isPermanentlyDenied && isRationaleRequested.not() -> onPermissionPermanentlyDenied(response.permissionName)
            else -> onPermissionJustDenied(response.permissionName)
        }
        isRationaleRequested = false
    }

    final override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
        isRationaleRequested = true
        onPermissionRationaleShouldBeShown(permission.name, token)
    }
}

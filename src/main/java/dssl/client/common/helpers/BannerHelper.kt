package dssl.client.common.helpers

import com.sergivonavi.materialbanner.Banner

/**
 * Shows one message at a time in a banner, with one action.
 */
class BannerHelper(private val banner: Banner) {

    data class Model(val actionText: String, val action: () -> Unit, val textOrNull: String? = null)

    fun show(model: Model) {
        banner.setMessage(model.textOrNull.orEmpty())
        banner.setRightButton(model.actionText) {
            banner.dismiss()
            model.action()
        }
        banner.show()
    }

    fun hide() {
        banner.dismiss()
    }

    /**
     * Hides the banner and drops its action, so it no longer holds the screen.
     */
    fun clear() {
        banner.setRightButton(null, null)
        banner.dismiss()
    }
}

/*
 * Keys of remote config parameters read by the ConfigUtils extensions.
 */
package dssl.client.firebase.settings.config

object ConfigKey {
    const val CLOUD_SURVEY = "survey"
    const val USER_AGREEMENT = "user_agreement"
    const val PROMO_ENDS_POPUP = "promo_ends_soon_popup"
    const val PRIVACY_MODE = "privacy_mode"
}

/*
 * Holds the string names of analytics events, plus their parameter keys and values. Event names
 * sit at the top level. Each nested object pairs a parameter key with its allowed values in a Name
 * or Type object.
 */
package dssl.client.analytics

object FirebaseEvents {

    const val SHOW_DIALOG_KEY = "show_dialog"

    const val TARIFF_CHANGE_KEY = "tariff_change"

    const val TARIFF_REMOVED_KEY = "tariff_remove"

    const val EXPORT_STARTED_KEY = "export_started"

    object Dialog {
        const val NAME_KEY = "name"

        const val TYPE_KEY = "type"

        object Name {

            const val PAID_SERVICE = "paid_service"
        }

        object Type {

            const val EXPORT = "export"

            const val PRIVACY_MODE = "privacy_mode"
        }
    }

    object TariffChange {
        const val TYPE_KEY = "type"

        object Type {

            const val ADDED = "ADDED"

            const val EDITED = "EDITED"
        }
    }

    const val PROMO_INVITE_POPUP_SHOW = "show_promo_invite"

    const val PROMO_ENDING_SOON_POPUP_SHOW = "show_promo_warning"

    const val PROMO_ENDING_SOON_POPUP_IGNORE = "reset_PROMO_END_WARNING"
}

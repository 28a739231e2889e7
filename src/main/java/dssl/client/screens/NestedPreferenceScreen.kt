package dssl.client.screens

import dssl.client.common.interfaces.NestedNavigation

/**
 * A preference page shown inside a screen that navigates between its own pages.
 */
open class NestedPreferenceScreen : BasePreferenceScreen() {
    val navigation: NestedNavigation
        get() = parentFragment as NestedNavigation
}

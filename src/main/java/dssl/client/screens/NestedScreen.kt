package dssl.client.screens

import dssl.client.common.interfaces.NestedNavigation

/**
 * A page shown inside a screen that navigates between its own pages (its parent fragment).
 */
open class NestedScreen : Screen() {
    val navigation: NestedNavigation
        get() = parentFragment as NestedNavigation
}

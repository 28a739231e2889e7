package dssl.client.screens

import androidx.fragment.app.Fragment
import dssl.client.common.interfaces.NestedNavigation

/**
 * A preference page shown inside a screen that navigates between its own pages.
 */
open class NestedPreferenceScreen : BasePreferenceScreen() {
    val navigation: NestedNavigation
        get() = parentFragment as NestedNavigation

    /** A click on the preference [key] opens the page [page] makes, inside this screen's navigation. */
    protected fun open(key: String, page: () -> Fragment) {
        findPreference(key).setOnPreferenceClickListener {
            navigation.navigateTo(page())
            true
        }
    }
}

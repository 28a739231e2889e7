/*
 * Contract for fragment navigation inside a nested container, with back-stack control and a
 * replaceable root fragment.
 */
package dssl.client.common.interfaces

import androidx.fragment.app.Fragment

interface NestedNavigation {
    fun navigateTo(fragment: Fragment)
    fun navigateTo(fragment: Fragment, putToBackStack: Boolean)
    fun openFromBackStack(fragmentClass: Class<out Fragment>)
    fun contentNavigateBack(): Boolean
    fun popToRoot()
    fun setRootFragment(fragment: Fragment)
}

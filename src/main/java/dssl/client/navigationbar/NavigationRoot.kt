/*
 * Declares what a screen-hosting container offers: switching screens, setting the navigation
 * button, title and bar style, navigating to settings, tariff change, menu items or back, and
 * controlling the drawer and bottom navigation.
 */
package dssl.client.navigationbar

import android.view.View

import dssl.client.restful.ChannelId
import dssl.client.screens.Screen
import dssl.client.screens.ScreenSetup

interface NavigationRoot {
    fun setCurrentScreen(screen: Screen, exclusive: Boolean = false)

    fun setNavigationButtonAsHome()
    fun setNavigationButtonAsUp()
    fun setNavigationProgress(transitionProgress: Float)
    fun setNavigationBarStyle(style: Int)

    fun setTitle(title: String)
    fun setCustomTitleView(titleView: View?)

    fun forceTopLevelAlerts(forced: Boolean)

    fun navigateToSettings(to: ScreenSetup.SettingsScreen)
    fun navigateToTariffChange(channelId: ChannelId)

    fun navigateByMenuItem(itemId: Int)
    fun navigateBack()

    /**
     * Takes the zone's bounds in dp; clearUndetectableDrawerZone is its counterpart for removing
     * it.
     */
    fun setUndetectableDrawerZone(startDp: Float, endDp: Float)
    fun clearUndetectableDrawerZone()

    fun hideBottomNavigation()
    fun showBottomNavigation()
    fun isDrawerOpen(): Boolean
}

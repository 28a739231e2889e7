/*
 * Loads the settings headers from an XML resource and binds each header key to a lambda that
 * creates that section's page. The cloud page receives the cloud web page toggle from
 * FeatureToggleRegistry, read with the current context. The other four pages are built with no
 * arguments.
 */
package dssl.client.screens.preference

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import dssl.client.R
import dssl.client.featuretoggle.FeatureToggleRegistry
import dssl.client.restful.Registrator
import dssl.client.screens.NestedPreferenceScreen
import dssl.client.screens.ScreenCloud

/**
 * The list of settings sections; a tap opens the section's page.
 */
class ScreenSetupHeaders : NestedPreferenceScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preference_setup_headers)
        open("header_add_camera") { ScreenSetupCamera() }
        open("header_add_server") { ScreenSetupDiscovery() }
        open("header_cloud") { ScreenCloud.newInstance(FeatureToggleRegistry.isCloudWebPageEnabled(requireContext())) }
        open("header_app") { ScreenSetupApp() }
        open("header_about") { ScreenAbout() }
    }

    override val screenTitle: String
        get() = getString(R.string.title_section_setup)

    /**
     * Shows a dialog titled with the registrator's address, saying whether it is online or
     * offline; its OK button only dismisses it.
     */
    fun showRegistratorDetails(registrator: Registrator) {
        AlertDialog.Builder(requireContext())
            .setTitle(registrator.address)
            .setMessage(if (registrator.isOnline) R.string.server_online else R.string.server_offline)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}

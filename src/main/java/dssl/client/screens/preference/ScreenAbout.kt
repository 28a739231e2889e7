/*
 * Builds the about page in code as a single padded TextView holding the app name and, on the next
 * line, the formatted version.
 */
package dssl.client.screens.preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dssl.client.R
import dssl.client.screens.NestedScreen

/**
 * The app's name and version.
 */
class ScreenAbout : NestedScreen() {

    override val screenTitle: String
        get() = getString(R.string.about)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // versionName may be null; orEmpty then formats about_version with nothing in place of the
        // version.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        return TextView(context).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.padding_common_normal)
            setPadding(padding, padding, padding, padding)
            text = getString(R.string.app_name) + "\n" + getString(R.string.about_version, version)
        }
    }
}

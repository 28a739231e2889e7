/*
 * Holds app-wide feature switches in one singleton. Most flags are fixed once, when the object is
 * first initialized, by the init block comparing flavor-name strings. Privacy mode is checked
 * against remote config on every call. The cloud web page flag is read from the default shared
 * preferences on every call. Setters are private, so callers can only read, and @JvmStatic exposes
 * each member to Java as a static.
 */
package dssl.client.featuretoggle

import android.content.Context
import android.preference.PreferenceManager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import dssl.client.firebase.settings.config.isPrivacyModeEnabled

object FeatureToggleRegistry {
    @JvmStatic
    var isRegistrationEnabled: Boolean = true
        private set

    @JvmStatic
    var isAlarmsEnabled: Boolean = true
        private set

    @JvmStatic
    var isHealthNotificationEnabled: Boolean = true
        private set

    const val isCloudWebPageSettingEnabled = true

    @JvmStatic
    fun isPrivacyModeEnabled(remoteConfig: FirebaseRemoteConfig): Boolean {
        // With these literals the left side is true, so the result is simply the remote
        // privacy_mode boolean.
        return "production" != "beeline" && remoteConfig.isPrivacyModeEnabled()
    }

    @JvmStatic
    var isExportPromotingEnabled: Boolean = true
        private set

    @JvmStatic
    var isMoneyOperationsPermitted: Boolean = true
        private set

    @JvmStatic
    val isBillingEnabled: Boolean = false

    // Feature availability depends on the build flavor
    init {
        // Runs after the property initializers above and overwrites their defaults; with these
        // literals every comparison is true, so each flag ends up true.
        isRegistrationEnabled = "production" != "beeline"
        isAlarmsEnabled = "production" != "beeline"
        isHealthNotificationEnabled = "production" != "beeline"
        isExportPromotingEnabled = "production" == "develop" || "production" == "production"
        isMoneyOperationsPermitted = "production" == "develop" || "production" == "production"
    }

    @JvmStatic
    fun isCloudWebPageEnabled(context: Context): Boolean {
        // Read again on each call, so a preference change takes effect at once; the default is
        // false when the key was never written.
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean("preference_key_web_page_cloud", false)
    }
}

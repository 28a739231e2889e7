/*
 * Copies changed preferences into MainActivity.settings.app, one method per preference, each
 * reading the value under the key it is given. If the key is missing, the hardware decoder keeps
 * its current setting, the two switches fall back to false and the notification level falls back
 * to "all".
 */
package dssl.client.screens.preference;

import android.content.SharedPreferences;

import dssl.client.MainActivity;
import dssl.client.screens.BasePreferenceScreen;

/**
 * Keeps the app settings in step with the preferences of the app settings page.
 */
public class AppSettingsChangeListener extends BasePreferenceScreen.InvokedChangeListener {

    public AppSettingsChangeListener(ScreenSetupApp screen) {
    }

    public void hardware_decoder(SharedPreferences preferences, String key) {
        MainActivity.settings.app.hardwareAcceleratedVideo = preferences.getBoolean(key, MainActivity.settings.app.hardwareAcceleratedVideo);
    }

    public void web_page_cloud(SharedPreferences preferences, String key) {
        MainActivity.settings.app.show_cloud_web_page = preferences.getBoolean(key, false);
    }

    public void enable_pin(SharedPreferences preferences, String key) {
        MainActivity.settings.app.enable_pin = preferences.getBoolean(key, false);
    }

    public void health_notification_level(SharedPreferences preferences, String key) {
        MainActivity.settings.app.health_notification_level = preferences.getString(key, "all");
        // Called after the new level is stored, so MainActivity reads the updated value.
        MainActivity.onChangeHealthNotificationLevel();
    }
}

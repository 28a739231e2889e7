package dssl.client.screens.preference;

import android.content.SharedPreferences;

import dssl.client.MainActivity;
import dssl.client.screens.BasePreferenceScreen;

/**
 * Keeps the app settings in step with the checkboxes of the app settings page.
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
}

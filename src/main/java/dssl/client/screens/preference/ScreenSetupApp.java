/*
 * Shows the application settings preference screen. onCreate loads the preference XML and sets the
 * cloud web page checkbox from the current app settings. onResume sets the title on phones, gives
 * the hardware decoder option an API-dependent default and installs an AppSettingsChangeListener,
 * which onPause removes again. updatePreference sets a custom summary or checked state for three
 * keys. Every other key goes to the parent's handling, as does a summary override that throws.
 */
package dssl.client.screens.preference;

import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.NestedPreferenceScreen;

public class ScreenSetupApp extends NestedPreferenceScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference_settings);

        setupEnableCloudPageCheckBox();
    }

    @Override
    public void onPause() {
        super.onPause();

        // While paused, preference changes reach no listener; onResume installs a fresh one.
        setOnChangeListener(null);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (MainActivity.isPhoneDevice())
            ((MainActivity)MainActivity.context).getSupportActionBar().setTitle(R.string.application_settings);

        // The default is true on Lollipop (API 21) and newer, and false below it.
        findPreference("preference_key_hardware_decoder")
            .setDefaultValue(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        setOnChangeListener(new AppSettingsChangeListener(this));
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.application_settings);
    }

    @Override
    public void updatePreference(Preference preference) {
        String key = preference.getKey();

        // While frame rate recoding is active, the summary is the chosen entry followed by the
        // warning text. If the cast or lookup throws, the trace is printed and control falls
        // through to the parent's update.
        if (key.compareTo("preference_key_custom_fps") == 0) {
            if (MainActivity.settings.app.isFramerateRecodingStream()) {
                try {
                    ListPreference p = (ListPreference)preference;
                    p.setSummary(p.getEntry() + MainActivity.context.getString(R.string.select_recoding_warning));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (key.compareTo("preference_key_custom_quality") == 0) {
            // This warning shows only when quality recoding is on and frame rate recoding is off,
            // so the two lists never both carry the warning at once.
            if (MainActivity.settings.app.isQualityRecodingStream() && !MainActivity.settings.app.isFramerateRecodingStream())
                try {
                    ListPreference p = (ListPreference)preference;
                    p.setSummary(p.getEntry() + MainActivity.context.getString(R.string.select_recoding_warning));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (key.compareTo("preference_key_hardware_decoder") == 0) {
            // The checkbox mirrors the stored hardwareAcceleratedVideo flag and returns early,
            // skipping the parent update for this key.
            CheckBoxPreference cb = (CheckBoxPreference) preference;
            cb.setChecked(MainActivity.settings.app.hardwareAcceleratedVideo);
            return;
        }

        super.updatePreference(preference);
    }

    /**
     * Must run after addPreferencesFromResource, because the checkbox is looked up by key in the
     * loaded hierarchy.
     */
    private void setupEnableCloudPageCheckBox() {
        PreferenceCategory options = (PreferenceCategory) findPreference("preference_key_category_screen_options");
        CheckBoxPreference enableCloudWebPage = (CheckBoxPreference) findPreference("preference_key_web_page_cloud");
        enableCloudWebPage.setChecked(MainActivity.settings.app.show_cloud_web_page);
    }
}

/*
 * Base for preference screens that route preference events to handler methods found by reflection.
 * An InvokedChangeListener subclass is attached with setOnChangeListener. On registration it
 * listens to the default SharedPreferences and walks every preference, wiring non-persistent ones
 * to itself and refreshing their summaries. After that, user edits, stored-value changes and
 * attachments each call a public listener method named after the preference key with its prefix
 * removed, and the screen then redraws the affected summary.
 */
package dssl.client.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.github.machinarius.preferencefragment.PreferenceFragment;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.navigationbar.NavigationRoot;
import dssl.client.widgets.ConsecutiveEditTextPreference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import timber.log.Timber;

public class BasePreferenceScreen extends PreferenceFragment implements IScreen {
    /**
     * Removed from a key to get the handler method name; for example "preference_key_quality" maps
     * to quality(...). Stored-value changes are dispatched only for keys that contain this prefix.
     */
    private static String PREFERENCE_KEY_PREFIX="preference_key_";

    private NavigationRoot navRoot;
    private InvokedChangeListener preferences_change_listener = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureVisibleLastPositionFor(getListView());
    }


    @Override
    public void onAttach(Context context) {
        // Checked before super.onAttach, so an unsuitable host fails immediately.
        if (!(context instanceof NavigationRoot))
            throw new IllegalArgumentException("Screen context should implement NavigationRoot interface");
        super.onAttach(context);
        navRoot = (NavigationRoot) context;
    }

    @Override
    public String getScreenTitle() {
        return getClass().getSimpleName();
    }

    /**
     * Empty hook that onActivityCreated calls once the preference list view exists.
     */
    public void ensureVisibleLastPositionFor(ListView listView) {}

    /**
     * Any pending changes of the old listener are committed before it is unregistered and
     * detached. The new listener is given its screen before register() runs, because register()
     * calls back into updateAllPreferences. Passing null only detaches the old listener.
     */
    public void setOnChangeListener(InvokedChangeListener new_listener) {
        if (preferences_change_listener!=null) {
            if (preferences_change_listener.was_changed) {
                preferences_change_listener.commitChanges();
            }
            preferences_change_listener.unregister();
            preferences_change_listener.screen = null;
        }
        preferences_change_listener = new_listener;
        if (preferences_change_listener!=null) {
            preferences_change_listener.screen = this;
            preferences_change_listener.register();
        }
    }

    /**
     * Walks two levels: top-level items and the direct children of top-level groups. Groups
     * themselves and preferences without a key are left unchanged. except_key is passed to
     * compareTo, so it must not be null whenever a keyed preference is reached.
     */
    public void switchEnableForAllPreferences(boolean isEnabled, String except_key) {
        for (int i=0;i<getPreferenceScreen().getPreferenceCount();i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup prefGroup = (PreferenceGroup) preference;
                for (int j=0;j<prefGroup.getPreferenceCount();j++) {
                    Preference subPreference = prefGroup.getPreference(j);
                    if ((subPreference.getKey()!=null) && (subPreference.getKey().compareTo(except_key)!=0))
                        subPreference.setEnabled(isEnabled);
                }
            } else
            if (preference.getKey()!=null && preference.getKey().compareTo(except_key)!=0)
                preference.setEnabled(isEnabled);
        }
    }

    /**
     * Callback pair with no-op defaults, so a subclass overrides only the callbacks it needs.
     */
    public static class PreferencesEnumerator {
        public void preferenceGroup(PreferenceGroup preference) {}
        public void preferenceItem(Preference preference) {}
    }

    /**
     * Reports each top-level group and then each of its direct children as an item. Deeper groups
     * are reported as items and are not entered. Does nothing until a preference screen exists.
     */
    public void enumerateAllPreferences(PreferencesEnumerator enumerator) {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen==null)return;
        for (int i=0;i<screen.getPreferenceCount();i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            if (preference instanceof PreferenceGroup) {
                PreferenceGroup prefGroup = (PreferenceGroup) preference;
                enumerator.preferenceGroup(prefGroup);
                for (int j=0;j<prefGroup.getPreferenceCount();j++) {
                    enumerator.preferenceItem(prefGroup.getPreference(j));
                }
            } else
                enumerator.preferenceItem(preference);
        }
    }

    protected void updateAllPreferences() {
        enumerateAllPreferences(new PreferencesEnumerator() {
            @Override
            public void preferenceGroup(PreferenceGroup preference) {
                // Only non-persistent groups reach the attach handler, and groups never receive
                // the change listener.
                if (!preference.isPersistent() && preferences_change_listener!=null) {
                    preferences_change_listener.invokeAttachPreference(preference);
                }
            }
            @Override
            public void preferenceItem(Preference preference) {
                updatePreference(preference);
            }
        });
    }

    public void updatePreference(Preference preference) {
        // The listener is installed only on non-persistent preferences that have no listener of
        // their own, so a preference that is seen again is neither wired nor attached a second
        // time.
        if (!preference.isPersistent() && preference.getOnPreferenceChangeListener() == null && preferences_change_listener!=null) {
            preference.setOnPreferenceChangeListener(preferences_change_listener);
            preferences_change_listener.invokeAttachPreference(preference);
        }
        if (preference instanceof ListPreference) { // set summary as value for list preferences
            preference.setSummary(((ListPreference) preference).getEntry());
        }
        if (preference instanceof ConsecutiveEditTextPreference) {
            ConsecutiveEditTextPreference consPref = (ConsecutiveEditTextPreference)preference;
            EditText widget = consPref.getEditText();
            String value = consPref.getText();
            // A password input type (text, web or number) shows a placeholder instead of the
            // text. getText() must not return null here.
            int variation = widget.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
            // Only the class and variation bits are compared, so flags make no difference.
            // Example: TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD | TYPE_TEXT_FLAG_MULTI_LINE
            // masks to 0x81, which matches the first case.
            boolean isHidden = variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                    || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            if (isHidden) {
                if (value.length()>0) {
                    preference.setSummary(getString(R.string.preference_hint_password_hidden));
                } else {
                    preference.setSummary(getString(R.string.preference_hint_password_empty));
                }
            } else {
                preference.setSummary(value);
            }
        }
    }

    /**
     * Dispatches through reflection, and getMethod finds only public methods, so subclass handlers
     * must be public and named after the key without its prefix. The signatures are
     * (SharedPreferences, String) for stored-value changes, (Preference) for attachment and
     * (Preference, Object) for user edits; a non-null return from the last replaces the new value.
     */
    public static class InvokedChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener,
                                                         Preference.OnPreferenceChangeListener {
        /**
         * Set by either change path and reset by register(). setOnChangeListener commits only when
         * this is true.
         */
        private boolean was_changed;
        private Class[] invokeSharedPreferenceParameterTypes = null;
        private Class[] invokeAttachPreferenceParameterTypes = null;
        private Class[] invokeUpdatePreferenceParameterTypes = null;
        private SharedPreferences shared_preferences = null;
        /**
         * Owning screen, linked and cleared by setOnChangeListener.
         */
        private BasePreferenceScreen screen = null;

        public InvokedChangeListener() {
            super();
            invokeSharedPreferenceParameterTypes = new Class[2];
            invokeSharedPreferenceParameterTypes[0] = SharedPreferences.class;
            invokeSharedPreferenceParameterTypes[1] = String.class;

            invokeUpdatePreferenceParameterTypes = new Class[2];
            invokeUpdatePreferenceParameterTypes[0] = Preference.class;
            invokeUpdatePreferenceParameterTypes[1] = Object.class;

            invokeAttachPreferenceParameterTypes = new Class[1];
            invokeAttachPreferenceParameterTypes[0] = Preference.class;
            // Reads MainActivity.context at construction, so that context must be set before any
            // listener is created.
            shared_preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.context);
        }

        public void register() {
            was_changed = false;
            shared_preferences.registerOnSharedPreferenceChangeListener(this);
            // Needs screen to be set already, because every preference is refreshed through it.
            screen.updateAllPreferences();
        }

        public void unregister() {
            shared_preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        protected void updatePreferenceOnScreen(Preference preference) {
            if (preference!=null && screen!=null) {
                screen.updatePreference(preference);
            }
        }

        protected void updatePreferenceOnScreen(String key) {
            // The lookup runs on screen, so this path needs a screen to be set. An unknown key
            // yields null, which the other overload ignores.
            updatePreferenceOnScreen(screen.findPreference(key));
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            was_changed = true;
            // Uses contains rather than startsWith. Keys that also contain "preference_key_cloud"
            // are neither dispatched nor redrawn.
            if (key.contains(PREFERENCE_KEY_PREFIX) && !key.contains("preference_key_cloud")) {
                invokeSharedPreference(key);
                updatePreferenceOnScreen(key);
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            was_changed = true;
            // The handler may return a corrected value; if it returns null, or no handler exists,
            // newValue is kept.
            Object result = invokeUpdatePreference(preference, newValue);

            // The correction is written before the summary refresh so that the summary shows the
            // corrected text. Returning true accepts the change.
            setCorrectiveValue(preference, result);
            updatePreferenceOnScreen(preference);
            return true;
        }

        private void setCorrectiveValue(Preference preference, Object result) {
            if (preference instanceof ConsecutiveEditTextPreference) {
                ConsecutiveEditTextPreference consPref = (ConsecutiveEditTextPreference)preference;
                // The handler result must be a String here, or this cast throws.
                consPref.setText((String) result);
            }
        }

        private void invokeSharedPreference(String preferenceKey) {
            if (preferenceKey==null)return;
            Method method = null;
            try {
                // A missing handler is expected: it is logged at debug level and skipped.
                // Exceptions thrown inside a handler are printed and not rethrown.
                method = getClass().getMethod(preferenceKey.replace(BasePreferenceScreen.PREFERENCE_KEY_PREFIX, ""), invokeSharedPreferenceParameterTypes);
            } catch (NoSuchMethodException e) {
                Timber.d("Not found shared preference method for key " + preferenceKey);
                return;
            }
            if (method!=null) {
                Object[] args = new Object[2];
                args[0] = shared_preferences;
                args[1] = preferenceKey;
                try {
                    method.invoke(this, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        private void invokeAttachPreference(Preference preference) {
            String preferenceKey = preference.getKey();
            if (preferenceKey==null)return;
            Method method = null;
            try {
                method = getClass().getMethod(preferenceKey.replace(BasePreferenceScreen.PREFERENCE_KEY_PREFIX, ""), invokeAttachPreferenceParameterTypes);
            } catch (NoSuchMethodException e) {
                Timber.d("Not found attach preference method for key " + preferenceKey);
                return;
            }
            if (method!=null) {
                Object[] args = new Object[1];
                args[0] = preference;
                try {
                    method.invoke(this, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        private Object invokeUpdatePreference(Preference preference, Object value) {
            String preferenceKey = preference.getKey();
            // With no key or no matching handler, the original value is returned unchanged.
            if (preferenceKey==null) return value;
            Method method = null;
            try {
                method = getClass().getMethod(preferenceKey.replace(BasePreferenceScreen.PREFERENCE_KEY_PREFIX, ""), invokeUpdatePreferenceParameterTypes);
            } catch (NoSuchMethodException e) {
                Timber.d("Not found update preference method for key " + preferenceKey);
                return value;
            }
            if (method!=null) {
                Object[] args = new Object[2];
                args[0] = preference;
                args[1] = value;
                try {
                    Object result = method.invoke(this, args);
                    // Void handlers return null through invoke, so they leave the value unchanged.
                    if (result != null) {
                        value = result;
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return value;
        }

        /**
         * Empty hook that setOnChangeListener calls when was_changed is set, just before
         * unregistering the listener.
         */
        public void commitChanges() {
        }
    }
}

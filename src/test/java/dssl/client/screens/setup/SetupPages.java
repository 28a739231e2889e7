/*
 * Base for the Setup page tests. Each test starts with the stub cloud server running, the owner
 * signed in and the app launched, and ends with the activity destroyed and the server and
 * WorkManager stopped. Subclasses change server state in beforeLaunch, which runs after sign-in
 * and before launch. They then get a Settings page fragment through open or page once it is
 * resumed with a view, and fire a preference's click listener with click.
 */
package dssl.client.screens.setup;

import static dssl.client.AppStart.waitFor;

import android.app.Activity;
import android.preference.Preference;
import com.github.machinarius.preferencefragment.PreferenceFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.screens.ScreenSetup;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** What the Setup tests share: the app started against the cloud stand-in, and reaching its Settings pages. */
public abstract class SetupPages {
    protected CloudServer server;
    protected ActivityController<? extends Activity> main;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        AppStart.signedIn("owner@example.com", "owner-password");
        beforeLaunch();
        main = AppStart.launch();
        // MainActivity.cloud and MainActivity.settings are static and filled as the app starts;
        // tests read them, so setup waits for both.
        waitFor(() -> MainActivity.cloud != null && MainActivity.settings != null);
    }

    /** Changes the stand-in's state before the app starts; nothing by default. */
    protected void beforeLaunch() {
    }

    @After
    public void stop() throws Exception {
        main.pause().stop().destroy();
        server.stop();
        AppStart.stopWorkManager();
    }

    /**
     * Opens Settings on the ADD_CAMERA screen, then waits for the requested page.
     */
    protected <T extends Fragment> T open(Class<T> page) {
        ((MainActivity) main.get()).navigateToSettings(ScreenSetup.SettingsScreen.ADD_CAMERA);
        return page(page);
    }

    protected <T extends Fragment> T page(Class<T> page) {
        // A one-element array lets the lambda store the fragment it finds, since captured locals
        // must be effectively final.
        Fragment[] found = new Fragment[1];
        waitFor(() -> (found[0] = find(((FragmentActivity) main.get()).getSupportFragmentManager(), page)) != null
                && found[0].isResumed() && found[0].getView() != null);
        return page.cast(found[0]);
    }

    /**
     * Depth-first over the fragments and the child managers of those with a host; returns the
     * first instance of the class or null.
     */
    static Fragment find(FragmentManager fm, Class<?> page) {
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f)) return f;
            Fragment inner = f.getHost() != null ? find(f.getChildFragmentManager(), page) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Calls the preference's click listener directly; a missing key or listener throws
     * NullPointerException.
     */
    protected static void click(PreferenceFragment screen, String key) {
        Preference preference = screen.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }
}

package dssl.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import cloudstub.CloudServer;
import dssl.client.network.TrassirTrustManager;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests that start the app share: the cloud stand-in, a stored sign-in, the launch, waiting on the main looper. */
public final class AppStart {
    private AppStart() {
    }

    /** Starts the cloud stand-in; the app trusts it and takes it as its cloud entry point. */
    public static CloudServer cloud() throws Exception {
        CloudServer server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        preferences().edit().putString("preference_key_cloud_globaldb", server.address()).commit();
        return server;
    }

    /** The cloud sign-in as the app stores it, read when the app's Cloud is made. */
    public static void signedIn(String account, String password) {
        preferences().edit()
                .putString("preference_key_cloud_account", account)
                .putString("preference_key_cloud_password", password)
                .putString("preference_key_cloud_auth_type", "EMAIL")
                .putBoolean("preference_key_cloud_enable", true)
                .commit();
    }

    /** Starts the manifest's launcher activity, then the activity it opens (MainActivity, once the settings loaded). */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup();
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}

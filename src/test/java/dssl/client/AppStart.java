package dssl.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.di.components.ApplicationComponent;
import dssl.client.network.TrassirTrustManager;
import dssl.client.restful.Cloud;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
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

    /** Signs the app's Cloud in without a screen; returns once the home node's device list is parsed (the node list is published then). */
    public static Cloud login(String account, String password) {
        ApplicationComponent component = TrassirApp.getInstance().getAppComponent();
        MainActivity.settings = component.getSettings();
        Cloud cloud = component.getCloud();
        cloud.setCredentials(account, password);
        cloud.enable();
        cloud.getNodeUpdates().filter(nodes -> !nodes.isEmpty()).timeout(30, TimeUnit.SECONDS).blockingFirst();
        return cloud;
    }

    /**
     * Drops the app's WorkManager after a test: its delegate, and the first instance it keeps for the JVM, which would run
     * a later test's workers in the first test's app (with that app's Cloud and settings).
     */
    public static void stopWorkManager() throws Exception {
        WorkManagerImpl.setDelegate(null);
        Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        first.setAccessible(true);
        first.set(null, null);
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

package dssl.client.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cloudstub.CloudServer;
import cloudstub.CloudState;
import dssl.client.network.TrassirTrustManager;

import java.nio.file.Paths;
import java.util.NoSuchElementException;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cloud login chain (region, home, weblogin) against the cloud stand-in, with the stored e-mail and password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthenticationTest {
    private CloudServer server;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("preference_key_cloud_globaldb", server.address()).apply();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Authentication.authenticate() with the stored credentials: the Session, or what it threw. */
    private Object authenticate(String email, String password) {
        // apply() updates the in-memory preferences at once, so the SimpleCredentialsProvider made
        // from the same prefs on the next lines already reads these values.
        prefs.edit()
                .putString("preference_key_cloud_account", email)
                .putString("preference_key_cloud_password", password)
                .apply();
        Authentication authentication = new Authentication(new SimpleCredentialsProvider(prefs),
                prefs.getString("preference_key_cloud_globaldb", null));
        try {
            // runBlocking drives the suspend function with the lambda's continuation. A thrown
            // exception is returned as the result, so callers can assert on its type and message.
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> authentication.authenticate(continuation));
        } catch (Exception e) {
            return e;
        }
    }

    @Test
    public void loginChain() throws Exception {
        Session session = (Session) authenticate("owner@example.com", "owner-password");
        assertEquals("owner@example.com", session.getPrimaryAccount());
        assertEquals(server.address(), session.getPrimaryHome());
        assertEquals("owner@example.com", server.state().sessions.get(session.getPrimarySid()));

        Object wrong = authenticate("owner@example.com", "wrong");
        assertTrue(String.valueOf(wrong), wrong instanceof IllegalStateException
                && "Wrong login or password".equals(((Exception) wrong).getMessage()));

        CloudState.Account guest = new CloudState.Account();
        guest.email = "guest@example.com";
        guest.password = "guest-password";
        CloudState.Home shared = new CloudState.Home();
        shared.owner = "owner@example.com";
        guest.homes.add(shared);
        server.state().accounts.add(guest);
        Object noHome = authenticate("guest@example.com", "guest-password");
        assertTrue(String.valueOf(noHome), noHome instanceof NoSuchElementException);
    }
}

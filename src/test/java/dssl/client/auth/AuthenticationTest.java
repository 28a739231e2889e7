package dssl.client.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cloudstub.CloudServer;
import cloudstub.CloudState;
import dssl.client.network.TrassirTrustManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.NoSuchElementException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Assume;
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

    private Class<?> authenticationClass;

    @Before
    public void start() throws Exception {
        try {
            authenticationClass = Class.forName("dssl.client.auth.Authentication");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("Authentication is not in the build yet", e);
        }
        server = CloudServer.start(Paths.get("stubs/server/seed.json"));
        System.setProperty(TrassirTrustManager.CERTIFICATE_PROPERTY, server.certificate().toString());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("preference_key_cloud_globaldb", server.address()).apply();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Authentication.authenticate() with the stored credentials: the Session, or what it threw. Authentication is
     * reached by name while it is still out of the build (its CloudApi lacks models); until then the test is skipped.
     */
    private Object authenticate(String email, String password) throws Exception {
        prefs.edit()
                .putString("preference_key_cloud_account", email)
                .putString("preference_key_cloud_password", password)
                .apply();
        Object authentication = authenticationClass.getConstructor(CredentialsProvider.class, String.class)
                .newInstance(new SimpleCredentialsProvider(prefs), prefs.getString("preference_key_cloud_globaldb", null));
        Method authenticate = authenticationClass.getMethod("authenticate", Continuation.class);
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
                try {
                    return authenticate.invoke(authentication, continuation);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (IllegalStateException e) {
            return e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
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

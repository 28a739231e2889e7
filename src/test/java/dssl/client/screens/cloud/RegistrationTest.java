package dssl.client.screens.cloud;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.work.impl.WorkManagerImpl;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.TrassirApp;
import dssl.client.di.components.ApplicationComponent;
import dssl.client.restful.Cloud;
import dssl.client.screens.cloud.confirmation.ConfirmationActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An account registered on the cloud stand-in, confirmed through its confirmation link, then signed in to. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private CloudServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
    }

    @After
    public void stop() {
        server.stop();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void registerConfirmAndSignIn() {
        ApplicationComponent component = TrassirApp.getInstance().getAppComponent();
        MainActivity.settings = component.getSettings();
        Cloud cloud = component.getCloud();
        CloudRegistrationViewModel registration = new CloudRegistrationViewModel(cloud,
                new CloudRegistrationUserData(AccountType.Individual, "new@example.com", "new-password", "en"));
        registration.register(server.address());
        waitFor(() -> registration.getState().getValue() == CloudRegistrationViewModel.State.Registered.INSTANCE);
        assertEquals("new@example.com", cloud.getUser());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + server.address() + "/confirm?email=new@example.com"));
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, link).setup().get();
        waitFor(() -> confirmation.findViewById(R.id.confirmation_continue).isEnabled());
        assertTrue(server.state().account("new@example.com").confirmed);

        cloud.enable();
        cloud.getNodeUpdates().filter(nodes -> !nodes.isEmpty()).timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertTrue(cloud.isOnline());
    }
}

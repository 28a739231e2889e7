/*
 * Each test starts the cloud stub and launches the app. The registration tests go to Setup's cloud
 * page, press register, choose an individual account, fill the user data form and go on to the
 * result page. The stub records registrations and accounts, so the tests can read back what was
 * sent and the confirmation link it made. Links are opened as Android routes them, through the
 * package manager, and must land in ConfirmationActivity.
 */
package dssl.client.screens.cloud;

import static dssl.client.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cloudstub.CloudServer;
import dssl.client.AppStart;
import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.screens.ScreenCloud;
import dssl.client.screens.ScreenSetup;
import dssl.client.screens.cloud.confirmation.ConfirmationActivity;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Registering on Setup's cloud page of the started app against the cloud stand-in, and the confirmation link it sends. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private CloudServer server;
    private ActivityController<? extends Activity> main;

    @Before
    public void start() throws Exception {
        server = AppStart.cloud();
        main = AppStart.launch();
    }

    @After
    public void stop() throws Exception {
        main.pause().stop().destroy();
        server.stop();
        AppStart.stopWorkManager();
    }

    @Test
    public void backFromAFailedRegistrationReturnsToTheFormThenSignInOpensTheCloudPage() {
        ((MainActivity) main.get()).navigateToSettings(ScreenSetup.SettingsScreen.CLOUD);
        page(ScreenCloud.class).requireView().findViewById(R.id.cloud_register).performClick();
        page(AccountTypeFragment.class).requireView().findViewById(R.id.account_type_individual).performClick();
        View result = register("owner@example.com");
        waitFor(() -> result.findViewById(R.id.cloud_registration_retry).isShown());

        // Back from the failed result must return to the user data page and remove the
        // registration screen. The looper is idled so the pending fragment transaction completes
        // before the null check.
        main.get().onBackPressed();
        page(UserDataFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(((FragmentActivity) main.get()).getSupportFragmentManager(), ScreenCloudRegistration.class));
        // So far only the failed attempt has reached the stub.
        assertEquals(Collections.singletonList("owner@example.com"), server.state().registrations);

        View registered = register("new@example.com");
        waitFor(() -> registered.findViewById(R.id.cloud_registration_done).isShown());
        // Done after a successful registration must return to the cloud page with its sign-in
        // form.
        registered.findViewById(R.id.cloud_registration_done).performClick();
        assertTrue(page(ScreenCloud.class).requireView().findViewById(R.id.cloud_sign_in_form).isShown());
    }

    @Test
    public void theConfirmationLinkOpensConfirmationAndConfirmsTheAccount() throws Exception {
        ((MainActivity) main.get()).navigateToSettings(ScreenSetup.SettingsScreen.CLOUD);
        page(ScreenCloud.class).requireView().findViewById(R.id.cloud_register).performClick();
        page(AccountTypeFragment.class).requireView().findViewById(R.id.account_type_individual).performClick();
        View registered = register("new@example.com");
        waitFor(() -> registered.findViewById(R.id.cloud_registration_done).isShown());

        // Opens the link that the stub made for the new account, as a browser would.
        Activity confirmation = open(server.state().account("new@example.com").confirmationLink);
        TextView text = confirmation.findViewById(R.id.confirmation_text);
        // The text starts empty. Continue is enabled once the stub has marked the account
        // confirmed and the success text is shown.
        assertEquals("", text.getText().toString());
        waitFor(() -> confirmation.findViewById(R.id.confirmation_continue).isEnabled());
        assertTrue(server.state().account("new@example.com").confirmed);
        assertEquals(confirmation.getString(R.string.cloud_confirmation_text), text.getText().toString());
    }

    @Test
    public void aConfirmationLinkForAnUnregisteredEmailShowsTheErrorAndKeepsContinueDisabled() throws Exception {
        // Uses an e-mail the stub never registered; the URL is built from the stub's address, with
        // the @ percent-encoded.
        Activity confirmation = open("https://" + server.address() + "/confirm?email=ghost%40shop.test");
        TextView text = confirmation.findViewById(R.id.confirmation_text);
        waitFor(() -> text.getText().length() > 0);
        assertEquals(confirmation.getString(R.string.cloud_confirmation_failed), text.getText().toString());
        assertFalse(confirmation.findViewById(R.id.confirmation_continue).isEnabled());
    }

    /** Opens the link as a browser hands it to Android: a VIEW intent that the package manager resolves. */
    private Activity open(String uri) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Exactly one activity must accept this browsable link. Its class is then built with the
        // same intent and taken through setup.
        List<ResolveInfo> found = main.get().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        link.setClassName(main.get(), found.get(0).activityInfo.name);
        Activity confirmation = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), link).setup().get();
        assertTrue(confirmation instanceof ConfirmationActivity);
        return confirmation;
    }

    /** Types the e-mail and a password on the registration form's user data page and goes on; the result page's view. */
    private View register(String email) {
        View form = page(UserDataFragment.class).requireView();
        ((EditText) form.findViewById(R.id.user_data_email)).setText(email);
        ((EditText) form.findViewById(R.id.user_data_password)).setText("new-password");
        form.findViewById(R.id.user_data_next).performClick();
        return page(ScreenCloudRegistration.class).requireView();
    }

    private <T extends Fragment> T page(Class<T> page) {
        Fragment[] found = new Fragment[1];
        // The lambda stores its result in a one-element array because it cannot assign a local
        // variable. The fragment must also be resumed and have a view, so its views can be used at
        // once.
        waitFor(() -> (found[0] = find(((FragmentActivity) main.get()).getSupportFragmentManager(), page)) != null
                && found[0].isResumed() && found[0].getView() != null);
        return page.cast(found[0]);
    }

    /**
     * Searches depth first over each fragment and its children, and returns a match even without a
     * view; page keeps waiting until it has one. Fragments with no host are not searched into.
     */
    private static Fragment find(FragmentManager manager, Class<?> page) {
        for (Fragment fragment : manager.getFragments()) {
            if (page.isInstance(fragment)) return fragment;
            Fragment inner = fragment.getHost() != null ? find(fragment.getChildFragmentManager(), page) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}

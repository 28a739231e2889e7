/*
 * Builds the setup screen from a headers pane and a content pane, both supplied to the
 * AdaptiveSetupScreen base. newInstance can store an optional destination in the fragment
 * arguments, and onStart reads it once to pick the content fragment. selectServer shows a server's
 * details in the headers pane at once, or parks the server in a field until onStart finds the
 * headers fragment in place. Cloud-related child fragments get a router bound to this screen as
 * they attach.
 */
package dssl.client.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.featuretoggle.FeatureToggleRegistry;
import dssl.client.restful.Registrator;
import dssl.client.restful.Server;
import dssl.client.screens.cloud.NestedScreenCloudRegistrationFormsRouter;
import dssl.client.screens.cloud.NestedScreenCloudRegistrationRouter;
import dssl.client.screens.cloud.ScreenCloudRegistration;
import dssl.client.screens.cloud.ScreenCloudRegistrationForms;
import dssl.client.screens.preference.ScreenAbout;
import dssl.client.screens.preference.ScreenSetupCamera;
import dssl.client.screens.preference.ScreenSetupDiscovery;
import dssl.client.screens.preference.ScreenSetupHeaders;

import timber.log.Timber;

public class ScreenSetup extends AdaptiveSetupScreen {

    public enum SettingsScreen { ADD_CAMERA, ADD_SERVER, CLOUD, ABOUT }

    /**
     * Bundle key for the destination. onStart removes it after reading, so the route is applied
     * only once per instance.
     */
    public static final String DESTINATION_SCREEN_KEY = "destinationScreen";

    // Server to show once the headers fragment becomes available
    private Server selectServerOnActiveView = null;

    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.title_section_setup);
    }

    @NonNull
    public static ScreenSetup newInstance() {
        return newInstance(null);
    }

    @NonNull
    public static ScreenSetup newInstance(@Nullable SettingsScreen screen) {
        ScreenSetup fragment = new ScreenSetup();
        // A newly built fragment normally has no arguments yet, so this usually creates a fresh
        // Bundle. A null screen is still stored, which leaves the key present with a null value.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putSerializable(DESTINATION_SCREEN_KEY, screen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // onStart runs again whenever the fragment becomes visible, so removing the key stops
        // later starts from resetting the content pane. A null value, as from the no-argument
        // newInstance, only clears the key.
        if (args != null && args.containsKey(DESTINATION_SCREEN_KEY)) {
            SettingsScreen screen = (SettingsScreen) args.getSerializable(DESTINATION_SCREEN_KEY);
            if (screen != null) {
                selectContent(screen);
            }
            args.remove(DESTINATION_SCREEN_KEY);
        }

        Timber.d(this.getClass().getSimpleName(), "onStart");
        // Finishes a selectServer call that arrived before the headers fragment existed. Nulling
        // the field afterwards shows that server only once.
        if (selectServerOnActiveView != null && headersFragment != null) {
            ((ScreenSetupHeaders) headersFragment).showRegistratorDetails((Registrator) selectServerOnActiveView);
            selectServerOnActiveView = null;
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Only these three cloud screens get a router built on this screen. Any other child is
        // left untouched.
        if (childFragment instanceof ScreenCloud) {
            ((ScreenCloud) childFragment).router = new NestedScreenCloudRouter(this);
        } else if (childFragment instanceof ScreenCloudRegistrationForms) {
            ((ScreenCloudRegistrationForms) childFragment).router = new NestedScreenCloudRegistrationFormsRouter(this);
        } else if (childFragment instanceof ScreenCloudRegistration) {
            ((ScreenCloudRegistration) childFragment).router = new NestedScreenCloudRegistrationRouter(this);
        }
    }

    @Override
    protected Fragment createHeadersFragment() {
        return new ScreenSetupHeaders();
    }

    @Override
    protected Fragment createContentFragment() {
        return new ScreenSetupDiscovery();
    }

    /**
     * A null screen makes the switch throw NullPointerException; onStart guards against this.
     * ADD_SERVER builds a new ScreenSetupDiscovery, the same type createContentFragment uses as
     * the default content.
     */
    public void selectContent(ScreenSetup.SettingsScreen screen) {
        switch (screen) {
            case ADD_CAMERA:
                setRootFragment(new ScreenSetupCamera());
                break;
            case ADD_SERVER:
                setRootFragment(new ScreenSetupDiscovery());
                break;
            case CLOUD:
                navigateToCloud();
                break;
            case ABOUT:
                setRootFragment(new ScreenAbout());
                break;
        }
    }

    private void navigateToCloud() {
        // requireContext throws IllegalStateException while detached, so this path needs the
        // fragment attached. The toggle value is passed straight to ScreenCloud.newInstance.
        Context context = requireContext();
        boolean isWebCloudEnabled = FeatureToggleRegistry.isCloudWebPageEnabled(context);
        setRootFragment(ScreenCloud.newInstance(isWebCloudEnabled));
    }

    /**
     * With no headers fragment yet, the server waits for the next onStart, and a second call
     * before then replaces the first. The server must be a Registrator, or the cast throws
     * ClassCastException.
     */
    public void selectServer(Server server) {
        if (headersFragment == null) {
            selectServerOnActiveView = server;
        } else {
            ((ScreenSetupHeaders) headersFragment).showRegistratorDetails((Registrator) server);
        }
    }
}

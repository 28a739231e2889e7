/*
 * Setup screen for one cloud channel, laid out as a headers fragment plus a content fragment by
 * its superclass. newInstance stores the channel id in the arguments bundle and keeps the
 * requested default page in a field. onCreateView reads the id back, and both child fragments
 * receive it under the same key. The headers fragment, a ScreenChannelSettings, picks the content
 * fragment, and a failure there sends the user back with a toast.
 */
package dssl.client.screens.cloudchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.screens.AdaptiveSetupScreen;

import timber.log.Timber;

public class ScreenChannelSetup extends AdaptiveSetupScreen {
    /**
     * This is the same key that the health history presenter and interactor read from their
     * bundles.
     */
    private static final String ARGUMENT_CHANNEL_ID = "channel_id";
    /**
     * Null when the one-argument newInstance is used; it is only forwarded to the headers
     * fragment.
     */
    private ChannelSettingsScreens defaultContentScreen;
    public ChannelId channel_id = null;

    public enum ChannelSettingsScreens {
        TARIFF_CHANGE, HEALTH_HISTORY
    }

    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.title_section_setup);
    }

    public static ScreenChannelSetup newInstance(ChannelId channelId, ChannelSettingsScreens defaultScreenType) {
        /* Create instance */
        ScreenChannelSetup fr = new ScreenChannelSetup();
        /* Create arguments */
        Bundle args = fr.getArguments();
        // The bundle from getArguments is used without a null check, so a fresh instance must
        // already carry one.
        args.putParcelable(ARGUMENT_CHANNEL_ID, channelId);
        fr.setArguments(args);
        fr.defaultContentScreen = defaultScreenType;
        return fr;
    }

    public static ScreenChannelSetup newInstance(ChannelId channelId) {
        return newInstance(channelId, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the screen cannot know its channel, so it fails immediately.
        if (args == null) {
            throw new RuntimeException("Illegal use of ScreenChannelSetup");
        }
        channel_id = args.getParcelable(ARGUMENT_CHANNEL_ID);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Fragment createHeadersFragment() {
        ScreenChannelSettings fragment = new ScreenChannelSettings();
        fragment.setDefaultScreenType(defaultContentScreen);
        setArguments(fragment);
        return fragment;
    }

    @Override
    protected Fragment createContentFragment() {
        try {
            // The cast depends on createHeadersFragment having produced a ScreenChannelSettings.
            // Whether the channel is shared is passed along so that the headers fragment can
            // choose the page.
            Fragment fragment = ((ScreenChannelSettings) headersFragment).getDefaultScreen(channel_id, Cloud.getInstance().isSharedChannel(channel_id));
            setArguments(fragment);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e);
            getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(MainActivity.context, "Failed to navigate cloud camera menu", Toast.LENGTH_LONG).show();
            navigateBack();
        }
        return null;
    }

    /**
     * Copies channel_id into the child's own bundle and keeps its other entries; the child must
     * already have a non-null bundle.
     */
    private void setArguments(Fragment fr) {
        Bundle args = fr.getArguments();
        args.putParcelable(ARGUMENT_CHANNEL_ID, channel_id);
        fr.setArguments(args);
    }
}

/*
 * Guides the user through the Wi-Fi step of camera pairing. It shows whether the phone is on
 * Wi-Fi, the network name and whether its authentication type is known. The continue button either
 * opens system settings or prompts for the password. Connectivity events, subscribed between
 * onResume and onPause, refresh this status. The nested PasswordTyper dialog collects the password
 * and then navigates to ScreenAirlinkProgress when an AirlinkManager was passed in, or otherwise
 * to the hotspot progress screen.
 */
package dssl.client.screens.setup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.textfield.TextInputLayout;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.camera.setup.AirlinkManager;
import dssl.client.camera.setup.HotspotManager;
import dssl.client.common.interfaces.NestedNavigation;
import dssl.client.eventbus.Subscribe;
import dssl.client.eventbus.UiThread;
import dssl.client.events.SubscriptionWindow;
import dssl.client.screens.NestedScreen;
import dssl.client.screens.setup.hotspot.HotspotSharedViewModel;
import dssl.client.screens.setup.hotspot.ScreenHotspotSetupProgress;
import dssl.client.util.WiFiUtils;
import dssl.client.widgets.AutoResizeTextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ScreenAirLink extends NestedScreen implements TextAdjustedListener {

    /**
     * updateNetworkStatus stores one of these values as the button's tag, and the click listener
     * reads it back to pick the action.
     */
    private final int                                       NEXT_TAG = 0;
    private final int                                       SETTINGS_TAG = 1;

    private AutoResizeTextView                              stepOne;
    private AutoResizeTextView                              stepTwo;
    private AutoResizeTextView                              stepThree;

    private float                                           currentMinSize = 0.0f;

    private RelativeLayout                                  connectivityContainer = null;
    private ImageView                                       connectivityImage = null;
    private TextView                                        networkName = null;
    private TextView                                        networkStatus = null;
    private Button                                          buttonNext = null;
    private ImageView                                       stepImage = null;

    /**
     * Holds the latest fitted size in sp for each step view id; onTextAdjusted fills it and clears
     * it once all three views have reported.
     */
    private Map<Integer, Float>                             sizes = new HashMap<>();

    private WifiInfo                                        currentInfo = null;
    /**
     * Holds the last SSID read by updateNetworkStatus, or null when not on Wi-Fi. auth starts at
     * -1 and is only set when an SSID is found; both are handed to the password dialog.
     */
    private String                                          ssid = null;
    private byte                                            auth = -1;


    public ScreenAirLink() {
        setSectionId(R.layout.screen_setup_airlink);
    }

    /**
     * Stores the manager under "manager". PasswordTyper later copies it forward, and when it is
     * missing the flow goes to hotspot setup instead of airlink.
     */
    public static ScreenAirLink createInstance(AirlinkManager manager) {
        ScreenAirLink screen = new ScreenAirLink();
        Bundle args = screen.getArguments();
        if (args == null)
            args = new Bundle();

        args.putSerializable("manager", manager);
        screen.setArguments(args);

        return screen;
    }

    @Override
    public String getScreenTitle() {
        // Reports the title the action bar already shows, and falls back to the parent's title
        // only when there is no action bar.
        ActionBar bar = ((MainActivity)MainActivity.context).getSupportActionBar();
        if (bar != null)
            return bar.getTitle().toString();

        return super.getScreenTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        connectivityContainer = root.findViewById(R.id.connectivity_container);
        connectivityImage = root.findViewById(R.id.connectivity_status_image);
        networkName = root.findViewById(R.id.network_name);
        networkStatus = root.findViewById(R.id.network_status);
        buttonNext = root.findViewById(R.id.button_proceed);
        stepImage = root.findViewById(R.id.content_aware_image);

        stepOne = root.findViewById(R.id.step_one_text);
        stepTwo = root.findViewById(R.id.step_two_text);
        stepThree = root.findViewById(R.id.step_three_text);

        // Each step view reports its fitted size to onTextAdjusted, which this screen implements.
        stepOne.addListener(this);
        stepTwo.addListener(this);
        stepThree.addListener(this);

        // The button tag selects between asking for the Wi-Fi password and opening system settings
        buttonNext.setOnClickListener(v -> {
            // The tag is set by updateNetworkStatus during onResume; the cast relies on that
            // having run.
            int tag = (Integer)v.getTag();
            switch (tag) {
                case NEXT_TAG:
                    FragmentManager fm = getChildFragmentManager();
                    DialogFragment typer = new PasswordTyper();

                    Bundle args = new Bundle();
                    // The dialog receives the auth mode, the SSID and the manager from this
                    // screen's arguments. A null manager passes through unchanged and later
                    // selects the hotspot path.
                    args.putByte("auth", auth);
                    args.putString("ssid", ssid);
                    args.putSerializable("manager", getArguments().getSerializable("manager"));
                    typer.setArguments(args);
                    typer.show(fm, typer.getClass().getSimpleName());
                    break;

                case SETTINGS_TAG:
                    // Opens system settings; when the user returns, onResume re-reads the network
                    // status.
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
            }
        });

        return root;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // The dialog has no navigation of its own, so each time it is attached it takes this
        // screen's navigation.
        if (childFragment instanceof PasswordTyper) {
            ((PasswordTyper)childFragment).navigation = getNavigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver type is switched here and set to 7 again in onPause, covering the period in
        // which this screen listens for connectivity changes.
        MainActivity.availabilityReceiver.setType(1);
        SubscriptionWindow.getConnectivitySubscription().subscribe(ScreenAirLink.this);

        updateNetworkStatus();
    }

    @Override
    public void onStop() {
        // Dismisses an open password dialog when the screen stops. The dialog is found by its
        // simple class name, the same tag the click listener uses to show it.
        DialogFragment typer = (PasswordTyper)getChildFragmentManager().findFragmentByTag(PasswordTyper.class.getSimpleName());
        if (typer != null)
            typer.dismiss();

        super.onStop();
    }

    @Override
    public void onPause() {
        SubscriptionWindow.getConnectivitySubscription().unsubscribe(ScreenAirLink.this);
        MainActivity.availabilityReceiver.setType(7);

        super.onPause();
    }

    /**
     * Has three outcomes. With no SSID it shows the error state, makes the whole status bar open
     * system settings and tags the button SETTINGS_TAG. With an SSID but an undefined auth mode it
     * shows an auth error and disables the button. Otherwise it shows the ready state with
     * NEXT_TAG.
     */
    private void updateNetworkStatus() {
        ssid = getCurrentSsid();

        // The button is enabled again first, so a disable from an earlier auth error does not
        // stick.
        buttonNext.setEnabled(true);
        if (ssid == null) {
            networkName.setText(R.string.wifi_not_connected);
            networkStatus.setText(R.string.connect_to_wifi);
            connectivityContainer.setBackgroundResource(R.color.colorError);
            connectivityImage.setImageResource(R.drawable.wifi_not_ready);

            buttonNext.setTag(SETTINGS_TAG);
            buttonNext.setText(R.string.choose_wifi);

            connectivityContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                }
            });

            stepImage.setImageResource(R.drawable.connect_to_wifi_failed);
        }
        else {
            connectivityContainer.setOnClickListener(null);
            networkName.setText(ssid);

            connectivityImage.setImageResource(R.drawable.wifi_ready);
            buttonNext.setTag(NEXT_TAG);
            buttonNext.setText(R.string.step_continue);

            stepImage.setImageResource(R.drawable.connect_to_wifi_ok);

            // auth is only updated here, so on the no-SSID path it keeps its previous value.
            auth = WiFiUtils.getAuthTypeBySsid(ssid);
            if (auth == WiFiUtils.AuthModeUndefined) {
                networkStatus.setTextColor(MainActivity.context.getResources().getColor(R.color.colorError));
                connectivityImage.setImageResource(R.drawable.wifi_some_error);
                networkStatus.setText(R.string.wifi_auth_error);
                buttonNext.setEnabled(false);
            }
            else {
                networkStatus.setTextColor(MainActivity.context.getResources().getColor(R.color.colorSuccess));
                connectivityContainer.setBackgroundResource(android.R.color.transparent);
                connectivityImage.setImageResource(R.drawable.wifi_ready);
                networkStatus.setText(R.string.wifi_ready);
            }
        }
    }

    /**
     * Returns null when Wi-Fi is not connected or the reported SSID is empty. Otherwise it returns
     * the SSID with one pair of surrounding quotes removed on API 17 and newer; a reported value
     * of "Home" in quotes becomes Home.
     */
    private String getCurrentSsid() {
        ConnectivityManager manager = (ConnectivityManager)MainActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ssid = null;

        if (info.isConnected()) {
            setCurrentInfo();

            if (currentInfo != null) {
                if (currentInfo.getSSID().length() > 0) {
                    ssid = currentInfo.getSSID();
                }
            }

            // Newer APIs report the SSID wrapped in double quotes
            if (ssid != null && MainActivity.currentAPI >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

        }

        return ssid;
    }

    /**
     * Gets WifiManager from the application context and keeps the result in currentInfo for
     * getCurrentSsid to read.
     */
    private void setCurrentInfo() {
        WifiManager manager = (WifiManager) MainActivity.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        currentInfo = manager.getConnectionInfo();
    }

    @Subscribe
    @UiThread
    public void onConnectivityChanged(NetworkInfo networkInfo) {
        // Refreshes on a null event, on any Wi-Fi event and on any network going DISCONNECTED;
        // events for other connected network types are ignored.
        if (networkInfo == null || networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getState() == NetworkInfo.State.DISCONNECTED)
            updateNetworkStatus();
    }

    @Override
    public void onTextAdjusted(float sp, int id) {
        // Once all three step views have reported, the smallest size becomes both the minimum and
        // the current size of all three, so they match. For example, reports of 14, 12 and 16 sp
        // set all three to 12. The map is then cleared so the next round starts fresh.
        sizes.put(id, sp);
        if (allTextViewsAdjusted()) {
            MainActivity.runOnMainThread(() -> {
                float minSize = Collections.min(sizes.values());
                stepOne.setMinTextSize(minSize);
                stepTwo.setMinTextSize(minSize);
                stepThree.setMinTextSize(minSize);

                stepOne.setTextSize(minSize);
                stepTwo.setTextSize(minSize);
                stepThree.setTextSize(minSize);
            });

            sizes.clear();
        }
    }

    /**
     * Keys are view ids, so a report for any other id leaves the round incomplete.
     */
    private boolean allTextViewsAdjusted() {
        return sizes.containsKey(stepOne.getId()) && sizes.containsKey(stepTwo.getId()) && sizes.containsKey(stepThree.getId());
    }

    /**
     * Asks for the Wi-Fi password. The parent's onAttachFragment must set navigation before the
     * positive button is pressed.
     */
    public static class PasswordTyper extends DialogFragment {
        NestedNavigation                navigation;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(getContext().getResources().getString(R.string.enter_password_for) + " " + getArguments().getString("ssid"))
                .setView(R.layout.password_dialog_layout)
                .setPositiveButton(R.string.proceed, (dialog, which) -> {
                    dialog.dismiss();

                    Fragment frag = new ScreenAirlinkProgress();
                    Bundle progressArgs = frag.getArguments();
                    Bundle currentArgs = getArguments();

                    // The typed password is added to the dialog's own arguments, which already
                    // carry ssid, auth and manager. That bundle becomes the progress screen's
                    // arguments, and any arguments the new fragment already had are merged on top.
                    currentArgs.putString("password", ((TextInputLayout)((AlertDialog)dialog).findViewById(R.id.editText_password)).getEditText().getText().toString());
                    if (progressArgs != null)
                        currentArgs.putAll(progressArgs);
                    frag.setArguments(currentArgs);
                    // Without a manager, the prepared airlink screen is dropped and the hotspot
                    // progress screen is used instead.
                    if (currentArgs.getSerializable("manager") == null)
                        frag = hotspotSetup(currentArgs);

                    navigation.navigateTo(frag);
                });
            return builder.create();
        }

        /**
         * The hotspot branch (ScreenQrHint) passes no manager: the network goes to the shared model
         * of the settings pane, which its progress screen reads.
         */
        private Fragment hotspotSetup(Bundle args) {
            // The view model is scoped to the fragment two levels above this dialog, so the
            // hotspot progress screen shown there reads the same instance.
            HotspotSharedViewModel shared = new ViewModelProvider(requireParentFragment().requireParentFragment())
                    .get(HotspotSharedViewModel.class);
            shared.setSsid(args.getString("ssid"));
            shared.setPassword(args.getString("password"));
            byte auth = args.getByte("auth");
            // Open and WEP map directly; every other auth byte, including undefined, becomes Wpa.
            shared.setAuthType(auth == WiFiUtils.AuthModeOpen ? HotspotManager.AuthType.Open
                    : auth == WiFiUtils.AuthModeWep ? HotspotManager.AuthType.Wep : HotspotManager.AuthType.Wpa);
            return new ScreenHotspotSetupProgress();
        }
    }

}

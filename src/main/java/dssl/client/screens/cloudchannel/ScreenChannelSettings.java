/*
 * Shows the settings of one cloud channel: device id, user name, tariff and connection state, and
 * a vertical list of option buttons. The channel id comes from the "channel_id" argument, and
 * onCreateView picks one of six adapters from the partner, lost, shared and merged flags, wiring
 * each button to a Callable that builds the next fragment. onStart fills the info fields and
 * registers with SubscriptionWindow so the @Subscribe methods can refresh them later; onStop
 * undoes both. Erase and block actions ask for confirmation, then static response handlers act on
 * the server reply through a weak reference.
 */
package dssl.client.screens.cloudchannel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dssl.client.MainActivity;
import dssl.client.R;
import dssl.client.TrassirApp;
import dssl.client.eventbus.Subscribe;
import dssl.client.events.SubscriptionWindow;
import dssl.client.models.CloudTariffs;
import dssl.client.network.Response;
import dssl.client.network.handlers.JsonResponseHandler;
import dssl.client.restful.Channel;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.CloudCamera;
import dssl.client.restful.CloudResponseParser;
import dssl.client.restful.DeviceHealth;
import dssl.client.screens.NestedScreen;
import dssl.client.screens.Screen;
import dssl.client.screens.cloudchannel.history.HealthHistoryTableView;
import dssl.client.screens.cloudchannel.publish.PublishCameraView;
import dssl.client.screens.cloudchannel.share.ShareCameraView;
import dssl.client.screens.cloudchannel.specifics.ChannelSpecificsView;
import dssl.client.ui.ThumbnailView2;
import dssl.client.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ScreenChannelSettings extends NestedScreen {

    /**
     * Taken from the app component when the screen is constructed; used for camera lookups, tariff
     * fetches and the erase and block requests.
     */
    public Cloud cloud = TrassirApp.getInstance().appComponent.getCloud();
    /**
     * Device id and user name stream started in fillChannelInfoToTable; disposed in onStop.
     */
    private Disposable infoSubscription;
    /**
     * Root view returned by onCreateView; every refresh method looks up its text views here, so
     * they must run after onCreateView.
     */
    private ViewGroup containedView = null;
    /**
     * Filled once by loadChannelIdFromBundle; later calls keep the existing value. The button
     * lambdas read it at click time, not when the adapter is built.
     */
    private ChannelId containedChannelId = null;
    /**
     * Stays false until doRefreshTariffInfo runs; getShareCameraScreen passes the value current at
     * click time as "paid_channel".
     */
    private boolean isPaidChannel = false;
    /**
     * Optional override for getDefaultScreen; when null, the choice falls back to the merged flag.
     */
    private ScreenChannelSetup.ChannelSettingsScreens defaultScreen;

    public ScreenChannelSettings() {
        setSectionId(R.layout.cloud_channel_settings_screen);
    }

    public void setDefaultScreenType(ScreenChannelSetup.ChannelSettingsScreens type) {
        defaultScreen = type;
    }

    /**
     * An explicit TARIFF_CHANGE or HEALTH_HISTORY type wins; null or any other type falls through,
     * so a merged channel gets health history and any other channel gets the specifics screen.
     */
    Fragment getDefaultScreen(ChannelId channelId, boolean isSharedChannel) {
        if(defaultScreen != null) {
            switch(defaultScreen) {
                case TARIFF_CHANGE:
                    return getChangeTariffFragment(channelId);
                case HEALTH_HISTORY:
                    return new HealthHistoryTableView();
            }
        }
        return channelId.isMerged ? new HealthHistoryTableView() : getChannelSpecificsScreen(channelId, isSharedChannel);
    }

    private Fragment getChangeTariffFragment(final ChannelId channelId) {
        return ScreenChannelTariffChange2.newInstance(channelId);
    }

    Screen getChannelSpecificsScreen(final ChannelId channelId, boolean isShared) {
        Screen result = new ChannelSpecificsView();
        Bundle args = result.getArguments();
        // The camera is found by the channel's server field used as a device guid; with no camera,
        // the cached ip and login keys are simply absent.
        CloudCamera camera = cloud.getCameraByDeviceGuid(channelId.server);
        // Cached ip and login give the specifics screen some initial values to show
        if (camera != null) {
            args.putSerializable("cached_dev_ip", camera.dev_ip_address);
            args.putSerializable("cached_dev_login", camera.dev_login);
        }
        // The shared flag lets the specifics screen tell a shared channel from an owned one; the
        // shared adapter passes true and the other adapters pass false.
        args.putSerializable("shared_channel", isShared);
        result.setArguments(args);
        return result;
    }

    /**
     * Built each time the share button is pressed, so the paid flag reflects the latest tariff
     * refresh.
     */
    Screen getShareCameraScreen() {
        Screen result = new ShareCameraView();
        Bundle args = result.getArguments();
        args.putSerializable("paid_channel", isPaidChannel);
        result.setArguments(args);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before adapter selection, which reads containedChannelId.
        loadChannelIdFromBundle();

        containedView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        final boolean thisIsSharedChannel = cloud.isSharedChannel(containedChannelId);

        CommonChannelOptionsAdapter adapter;

        // Selection order: a partner account always gets MinimalAdapter; a lost channel then gets
        // MinimalShared, Minimal or Lost for shared, merged or neither; otherwise shared picks
        // MinimalShared if merged, else Shared; then merged gets Merged and everything else gets
        // Main. Example: a non-partner, not-lost, shared and merged channel ends with two buttons,
        // health history and block user.
        Channel channel = MainActivity.settings.getChannel(containedChannelId);
        if(cloud.isPartner()) {
            adapter = new MinimalAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
        } else if(channel != null && channel.resource_type == CloudResponseParser.ChannelResourceType.CHANNEL_LOST) {
            if(thisIsSharedChannel) adapter = new MinimalSharedAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
            else if(containedChannelId.isMerged) adapter = new MinimalAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
            else adapter = new LostChannelOptionsAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
        }
        else if(thisIsSharedChannel) {
            if(containedChannelId.isMerged) adapter = new MinimalSharedAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
            else adapter = new SharedChannelOptionsAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
        }
        else if(containedChannelId.isMerged) {
            adapter = new MergedChannelOptionsAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);
        }
        else adapter = new MainChannelOptionsAdapter(MainActivity.context, R.layout.cloud_channel_settings_button);

        // The adapter only builds views here; no list view binds it. Button i is wired to
        // buttonFunctions key i, so each adapter's text_res, images_res and keys must share one
        // order.
        LinearLayout vertLayout = containedView.findViewById(R.id.cloud_channel_buttons_list);
        int count = adapter.getCount();
        for(int i = 0; i < count; i++) {
            // A null convertView makes getView inflate a fresh view for each button.
            View listItem = adapter.getView(i, null, null);
            listItem.setOnClickListener(new MainMenuClickListener(adapter.buttonFunctions.get(i)));
            vertLayout.addView(listItem);
        }

        return containedView;
    }

    @Override
    public void onStart() {
        Timber.i("ScreenChannelSettings.onStart");
        super.onStart();

        // Tariffs are requested only when none are loaded yet.
        if(!CloudTariffs.areTariffsAvailable()) {
            cloud.getTariffs();
        }

        // Does nothing once onCreateView has already set the id.
        loadChannelIdFromBundle();

        // Registers the subscriptions that onStop releases, so every start is paired with one
        // stop.
        fillChannelInfoToTable();
        containedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted so the thumbnail gets its channel once the view's message queue runs; a layout
        // without the thumbnail view just skips this.
        containedView.post(() -> {
            if(containedView == null) return;

            ThumbnailView2 thumbnailView = containedView.findViewById(R.id.cloud_channel_settings_thumbnail);

            if(thumbnailView == null) return;

            thumbnailView.setChannelId(containedChannelId);
        });
    }

    @Override
    public String getScreenTitle() {
        return MainActivity.context.getString(R.string.title_section_setup);
    }

    @Override
    public void onStop() {
        // Mirrors fillChannelInfoToTable: the disposable and both SubscriptionWindow registrations
        // were made during onStart.
        if(infoSubscription != null)
            infoSubscription.dispose();

        SubscriptionWindow.getChannelSubscription(containedChannelId).unsubscribe(this);
        SubscriptionWindow.getCloudSubscription().unsubscribe(this);

        super.onStop();
    }

    /**
     * A null fragment returns quietly. The erase and block callables return null, so those buttons
     * end here without navigating.
     */
    public void goToCloudChannelScreen(Fragment newScreen) {
        if(newScreen == null) return;

        Bundle args = newScreen.getArguments();
        if(args == null) {
            args = new Bundle();
        }

        // Always overwrites any channel_id the fragment already carried with this screen's id.
        args.putParcelable("channel_id", containedChannelId);
        newScreen.setArguments(args);

        // The new screen replaces the navigation root rather than being pushed above this one.
        getNavigation().setRootFragment(newScreen);
    }

    /**
     * With no id, or a channel not from a cloud camera, it returns before any subscription, so the
     * fields keep the layout's initial text.
     */
    private void fillChannelInfoToTable() {
        Timber.i("ScreenChannelSettings.fillChannelInfoToTable");

        if(containedChannelId == null) {
            Timber.d("%s: Failed to update information: channelId is null", getClass().getSimpleName());
            return;
        }

        if (!containedChannelId.fromCloudCamera) {
            Timber.d("%s: Failed to update information: channel seems to be not from cloud", getClass().getSimpleName());
            return;
        }

        // The info is produced on a computation thread and delivered on the main thread;
        // pair.first fills the device field and pair.second the user name field. Errors are only
        // logged.
        infoSubscription =
            Channel.getChannelInfoSubscription(containedChannelId)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    (pair) -> {
                        TextView deviceIdTextView = containedView.findViewById(R.id.cloud_channel_device_text);
                        TextView usernameTextView = containedView.findViewById(R.id.cloud_channel_username_text);

                        // Emissions that arrive after the fragment is detached are dropped before
                        // any text is set.
                        if (!isAdded()) {
                            return;
                        }

                        deviceIdTextView.setText(pair.first);
                        usernameTextView.setText(pair.second);
                    },
                    Timber::w
                );

        // Both refreshes also register for pushed updates, which are released in onStop.
        refreshTariffInfo();
        refreshConnectionStateInfo();
    }

    /**
     * Resets the field to "unknown" in the primary color, overwrites it from the cached channel if
     * settings hold one, then subscribes so channelAvailable can update it later.
     */
    private void refreshTariffInfo() {
        TextView tariffTextView = containedView.findViewById(R.id.cloud_channel_tariff_text);

        // clear values
        tariffTextView.setText(MainActivity.context.getString(R.string.service_is_unknown));
        tariffTextView.setTextColor(ResourceUtils.safeGetColor(R.color.textColorPrimary));

        Channel channel = MainActivity.settings.getChannel(containedChannelId);
        if(channel != null) {
            doRefreshTariffInfo(channel);
        }

        SubscriptionWindow.getChannelSubscription(containedChannelId).subscribe(this);
    }

    /**
     * Same pattern as refreshTariffInfo: reset to "unknown", fill from a cached camera if found,
     * then subscribe to cloud events for cameraAvailable.
     */
    private void refreshConnectionStateInfo() {
        TextView connectionTextView = containedView.findViewById(R.id.cloud_channel_connection_text);

        // clear values
        connectionTextView.setText(MainActivity.context.getString(R.string.unknown));
        connectionTextView.setTextColor(ResourceUtils.safeGetColor(R.color.textColorPrimary));

        CloudCamera camera = cloud.getCameraByDeviceGuid(containedChannelId.server);

        if (camera != null) {
            doRefreshConnectionStateInfo(camera);
        }

        SubscriptionWindow.getCloudSubscription().subscribe(this);
    }

    /**
     * Delivered for any camera; only the one whose id matches this channel's server is shown, and
     * the update runs on the main thread.
     */
    @Subscribe
    public void cameraAvailable(CloudCamera camera) {
        Timber.d("Cloud camera (re)created, requesting health");
        if (camera.id.equals(containedChannelId.server)) {
            MainActivity.runOnMainThread(() -> doRefreshConnectionStateInfo(camera));
        }
    }

    /**
     * Asks the cloud to update the device parameters first, then picks the label. A lost channel
     * wins over health; CONNECTED shows success, DISCONNECTED shows error, and null health or any
     * other state falls to "unknown" in the primary color.
     */
    private void doRefreshConnectionStateInfo(CloudCamera camera) {
        TextView connectionTextView = containedView.findViewById(R.id.cloud_channel_connection_text);

        cloud.updateDevParametersForDevice(camera);

        Channel channel = MainActivity.settings.getChannel(containedChannelId);

        if(channel != null && channel.resource_type == CloudResponseParser.ChannelResourceType.CHANNEL_LOST) {
            connectionTextView.setText(MainActivity.context.getString(R.string.lost_channel));
            connectionTextView.setTextColor(ResourceUtils.safeGetColor(R.color.colorError));
            return;
        }

        if(camera.health != null) {
            DeviceHealth.HealthConnectionState state =  camera.health.health_connection_state;
            if(state == DeviceHealth.HealthConnectionState.CONNECTED) {
                connectionTextView.setText(MainActivity.context.getString(R.string.availability_state_connected));
                connectionTextView.setTextColor(ResourceUtils.safeGetColor(R.color.colorSuccess));
                return;
            }
            if(state == DeviceHealth.HealthConnectionState.DISCONNECTED) {
                connectionTextView.setText(MainActivity.context.getString(R.string.availability_state_not_connected));
                connectionTextView.setTextColor(ResourceUtils.safeGetColor(R.color.colorError));
                return;
            }
        }

        connectionTextView.setText(MainActivity.context.getString(R.string.unknown));
        connectionTextView.setTextColor(ResourceUtils.safeGetColor(R.color.textColorPrimary));
    }

    /**
     * Matches on the full channel id, not just the server, and updates the field on the activity's
     * UI thread.
     */
    @Subscribe
    public void channelAvailable(Channel channel) {
        Timber.d("Cloud channel (re)created, requesting health");
        if (channel.id.equals(containedChannelId)) {
            requireActivity().runOnUiThread(() -> doRefreshTariffInfo(channel));
        }
    }

    /**
     * Paid means a non-empty tariff name or any service type but FREE. Example: tariff "" with
     * FREE gives false and "service is off"; tariff null with a non-FREE type gives true and
     * "service is on"; a named tariff shows its own name.
     */
    private void doRefreshTariffInfo(Channel channel) {
        isPaidChannel = (channel.tariff != null && !channel.tariff.isEmpty()) ||
                (channel.service_type != Channel.ServiceType.FREE);

        String tariff;
        if (channel.tariff != null && !channel.tariff.isEmpty()) {
            tariff = channel.tariff;
        } else if(channel.service_type == Channel.ServiceType.FREE) {
            tariff = MainActivity.context.getString(R.string.service_is_off);
        } else {
            tariff = MainActivity.context.getString(R.string.service_is_on);
        }

        int serviceStatusColor;

        // Color depends only on serviceStatus: containing "Insufficient funds" gives the error
        // color, anything else the success color, so a free channel is also shown in the success
        // color.
        if (channel.serviceStatus.contains("Insufficient funds")) {
            serviceStatusColor = ResourceUtils.safeGetColor(R.color.colorError);
        }
        else {
            serviceStatusColor = ResourceUtils.safeGetColor(R.color.colorSuccess);
        }

        TextView tariffTextView = containedView.findViewById(R.id.cloud_channel_tariff_text);
        tariffTextView.setText(tariff);
        tariffTextView.setTextColor(serviceStatusColor);
    }

    /**
     * Confirmation uses the dangerous-action dialog theme; only the positive button sends the
     * erase request, and the reply goes to EraseDeviceHandler.
     */
    private void eraseDevice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context, R.style.ThemeOverlay_Trassir_Dialog_Alert_DangerousAction);

        builder.setCancelable(true);

        String dialogTitle = MainActivity.context.getString(R.string.delete_device);
        builder.setTitle(dialogTitle);

        String dialogText = MainActivity.context.getString(R.string.erase_device_confirmation_text);
        builder.setMessage(dialogText);

        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            EraseDeviceHandler handler = new EraseDeviceHandler(ScreenChannelSettings.this);
            cloud.eraseDeviceFromCloud(containedChannelId, handler);
        });

        builder.setNegativeButton(android.R.string.no, null).show().show();
    }

    /**
     * Confirms, then blocks the user who owns the camera behind this shared channel. With no
     * cached camera, the positive button does nothing.
     */
    private  void blockUser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context, R.style.ThemeOverlay_Trassir_Dialog_Alert_DangerousAction);

        builder.setCancelable(true);

        String dialogTitle = MainActivity.context.getString(R.string.block_user);
        builder.setTitle(dialogTitle);

        String dialogText = MainActivity.context.getString(R.string.block_user_confirmation_text);
        builder.setMessage(dialogText);

        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            CloudCamera camera = cloud.getCameraByDeviceGuid(containedChannelId.server);
            if(camera != null) {
                String userEmail = camera.user;

                JSONObject requestJson = new JSONObject();

                try {
                    // The raw address becomes the caption of the block rule.
                    requestJson.put("caption", userEmail);

                    String regex = "^(?i)" + userEmail.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0") + "(?-i)$";
                    requestJson.put("blocked_user_email", regex);

                } catch (JSONException e) {
                    // If the JSON cannot be built, no request is sent and nothing is shown.
                    return;
                }

                // Inside this lambda, this still refers to the screen, not the dialog listener.
                BlockUserHandler handler = new BlockUserHandler(this);
                cloud.blockUser(requestJson, handler);
            }
        });

        builder.setNegativeButton(android.R.string.no, null).show().show();
    }

    /**
     * Holds the screen only weakly, so the pending request does not keep a closed screen
     * reachable.
     */
    private static class EraseDeviceHandler extends JsonResponseHandler {
        WeakReference<ScreenChannelSettings> weakReceptor;

        EraseDeviceHandler(ScreenChannelSettings receptor) {weakReceptor = new WeakReference<>(receptor);}

        @Override
        public void process(Response response) {
            try {
                JSONObject eraseResultJson = new JSONObject(response.received_string);
                // Only "success": 1 counts as success; a missing key, other value or unparsable
                // body becomes 0.
                int erasureResult = eraseResultJson.optInt("success", 0);
                doProcess(erasureResult);
            } catch(Exception e) {
                doProcess(0);
            }
        }

        @Override
        public void failed(Response response) {
            doProcess(0);
        }

        private void doProcess(int result) {
            // Nothing to do once the screen is gone
            ScreenChannelSettings receptor = weakReceptor.get();
            // If the screen or its activity is gone, the reply is dropped without a toast.
            Activity activity = (receptor != null) ? receptor.getActivity() : null;
            if(activity == null) return;

            if(result == 1) {

                // On success the camera's stored information and its connection are removed
                // locally before returning to the wall screen.
                Cloud cloud = Cloud.getInstance();

                final CloudCamera camera = cloud.getCameraByDeviceGuid(receptor.containedChannelId.server);
                cloud.deleteCloudCameraInformation(camera);
                cloud.removeCameraByConnectionKey(camera.connectionKey());

                activity.runOnUiThread(() -> {
                    ((MainActivity) MainActivity.context).showWallScreen();
                    Toast.makeText(MainActivity.context, R.string.erase_device_success, Toast.LENGTH_LONG).show();
                });
            } else {
                activity.runOnUiThread(() -> Toast.makeText(MainActivity.context, R.string.erase_device_failure, Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Like EraseDeviceHandler, but it posts through MainActivity.context, so it needs only the
     * screen, not the screen's activity.
     */
    private static class BlockUserHandler extends JsonResponseHandler {
        WeakReference<ScreenChannelSettings> weakReceptor;

        BlockUserHandler(ScreenChannelSettings receptor) {
            weakReceptor = new WeakReference<>(receptor);
        }

        @Override
        public void process(Response response) {
            int success = 0;

            try {
                JSONObject blockResultJson = new JSONObject(response.received_string);
                success = blockResultJson.optInt("success", 0);
            } catch(Exception e) {
            }
            finally {
                // In finally, so a parse failure still reports failure with success left at 0.
                doBlockUser(success);
            }
        }

        @Override
        public void failed(Response response) {
            doBlockUser(0);
        }

        private void doBlockUser(int result) {

            ScreenChannelSettings receptor = weakReceptor.get();

            if(receptor == null) return;

            // On success every cloud camera from the blocked user's address is forgotten; if the
            // camera is no longer cached, that step is skipped.
            if(result == 1) {
                CloudCamera camera = Cloud.getInstance().getCameraByDeviceGuid(receptor.containedChannelId.server);

                if(camera != null) {
                    String userEmail = camera.user;
                    Cloud.getInstance().forgetCloudCamerasFromUser(userEmail);
                }

                Activity activity = (Activity) MainActivity.context;
                activity.runOnUiThread(() -> {
                    // Called twice, so navigation goes back two steps before the toast appears.
                    receptor.onBackPressed();
                    receptor.onBackPressed();
                    Toast.makeText(MainActivity.context, R.string.block_user_success, Toast.LENGTH_LONG).show();
                });
            }
            else {
                Activity activity = (Activity) MainActivity.context;
                activity.runOnUiThread(() -> Toast.makeText(MainActivity.context, R.string.block_user_failure, Toast.LENGTH_LONG).show());
            }
        }
    }

    /**
     * Reads the argument only while the field is null; if it is missing, it logs and calls
     * onBackPressed.
     */
    private void loadChannelIdFromBundle() {
        if(containedChannelId == null) {
            containedChannelId = getArguments().getParcelable("channel_id");

            if (containedChannelId == null) {
                Timber.d("%s: No channel ID", getClass().getSimpleName());
                onBackPressed();
            }
        }
    }

    /**
     * Base for the option lists. A subclass constructor must fill text_res and images_res with
     * equal lengths and map keys 0 to n-1 in buttonFunctions; getCount uses text_res alone, so a
     * shorter images_res would fail in getView.
     */
    private static class CommonChannelOptionsAdapter extends ArrayAdapter<String> {
        private LayoutInflater inflater = null;
        protected int[] images_res = null;
        protected int[] text_res = null;
        Map<Integer, Callable<Fragment>> buttonFunctions = new HashMap<>();

        CommonChannelOptionsAdapter(Context context, int resource) {
            super(context, resource);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return text_res.length;
        }

        /**
         * Standard view-holder reuse: a new view is inflated and tagged only when convertView is
         * null, otherwise the tagged holder is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.cloud_channel_settings_button, null);
                holder = new ViewHolder();
                holder.image = view.findViewById(R.id.cloud_enter_settings_icon);
                holder.title = view.findViewById(R.id.cloud_enter_settings_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.image.setImageResource(images_res[position]);

            String text = MainActivity.context.getString(text_res[position]);
            holder.title.setText(text);

            return view;
        }

        static class ViewHolder {
            ImageView image;
            TextView title;
        }
    }

    /**
     * Inner, not static, so the lambdas can call the screen's methods and read containedChannelId
     * when a button is clicked.
     */
    private class MainChannelOptionsAdapter extends CommonChannelOptionsAdapter {

        MainChannelOptionsAdapter(Context context, int resource) {
            super(context, resource);

            images_res = new int[]{
                    R.drawable.cloud_settings_tarif_pic,
                    R.drawable.cloud_settings_share_pic,
                    R.drawable.cloud_settings_publish_pic,
                    R.drawable.cloud_settings_config_pic,
                    R.drawable.cloud_settings_health_pic,
                    R.drawable.cloud_settings_erase_pic,
            };

            text_res = new int[] {
                    R.string.change_tarrif,
                    R.string.share_with_another_user,
                    R.string.publish,
                    R.string.camera_specifics,
                    R.string.health_history,
                    R.string.delete_device
            };

            // Keys must match the position of each entry in text_res: 0 tariff, 1 share, 2
            // publish, 3 specifics, 4 health, 5 erase.
            buttonFunctions.put(0, () -> getChangeTariffFragment(containedChannelId));

            buttonFunctions.put(1, ScreenChannelSettings.this::getShareCameraScreen);

            buttonFunctions.put(2, PublishCameraView::new);

            buttonFunctions.put(3, () -> getChannelSpecificsScreen(containedChannelId, false));

            buttonFunctions.put(4,HealthHistoryTableView::new);

            // Demo accounts get a toast instead of the erase dialog; either way null is returned,
            // so the click navigates nowhere.
            buttonFunctions.put(5, () -> {
                boolean isDemoAccount = cloud.isDemoAccount();
                if(isDemoAccount) {
                    Toast.makeText(MainActivity.context, R.string.demo_account_changes_rejected, Toast.LENGTH_LONG).show();
                } else {
                    eraseDevice();
                }
                return null;
            });
        }
    }

    /**
     * Merged channels keep only tariff change and health history.
     */
    private class MergedChannelOptionsAdapter extends CommonChannelOptionsAdapter {

        MergedChannelOptionsAdapter(Context context, int resource) {
            super(context, resource);

            images_res = new int[]{
                    R.drawable.cloud_settings_tarif_pic,
                    R.drawable.cloud_settings_health_pic,
            };

            text_res = new int[] {
                    R.string.change_tarrif,
                    R.string.health_history,
            };

            buttonFunctions.put(0, () -> getChangeTariffFragment(containedChannelId));

            buttonFunctions.put(1, HealthHistoryTableView::new);
        }
    }

    private class SharedChannelOptionsAdapter extends CommonChannelOptionsAdapter {

        SharedChannelOptionsAdapter(Context context, int resource) {
            super(context, resource);

            images_res = new int[]{
                    R.drawable.cloud_settings_config_pic,
                    R.drawable.cloud_settings_health_pic,
                    R.drawable.cloud_settings_block_user_pic
            };

            text_res = new int[] {
                    R.string.camera_specifics,
                    R.string.health_history,
                    R.string.block_user
            };

            // True marks the specifics screen as opened for a shared channel.
            buttonFunctions.put(0, () -> getChannelSpecificsScreen(containedChannelId,true));

            buttonFunctions.put(1, HealthHistoryTableView::new);

            // Same demo-account guard as erase; block user opens a dialog and returns null.
            buttonFunctions.put(2, () -> {
                boolean isDemoAccount = cloud.isDemoAccount();
                if(isDemoAccount) {
                    Toast.makeText(MainActivity.context, R.string.demo_account_changes_rejected, Toast.LENGTH_LONG).show();
                } else {
                    blockUser();
                }
                return null;
            });
        }
    }

    /**
     * Lost owned channels lose the tariff and erase entries; the remaining keys are renumbered
     * from 0.
     */
    private class LostChannelOptionsAdapter extends CommonChannelOptionsAdapter {

        LostChannelOptionsAdapter(Context context, int resource) {
            super(context, resource);

            images_res = new int[]{
                    R.drawable.cloud_settings_share_pic,
                    R.drawable.cloud_settings_publish_pic,
                    R.drawable.cloud_settings_config_pic,
                    R.drawable.cloud_settings_health_pic,
            };

            text_res = new int[] {
                    R.string.share_with_another_user,
                    R.string.publish,
                    R.string.camera_specifics,
                    R.string.health_history,
            };

            buttonFunctions.put(0, ScreenChannelSettings.this::getShareCameraScreen);

            buttonFunctions.put(1, PublishCameraView::new);

            buttonFunctions.put(2, () -> getChannelSpecificsScreen(containedChannelId, false));

            buttonFunctions.put(3, HealthHistoryTableView::new);
        }
    }

    /**
     * Used for partner accounts and for lost merged channels: health history only.
     */
    private class MinimalAdapter extends CommonChannelOptionsAdapter {
        MinimalAdapter(Context context, int resource) {
            super(context, resource);

            images_res = new int[]{
                    R.drawable.cloud_settings_health_pic,
            };

            text_res = new int[] {
                    R.string.health_history,
            };

            buttonFunctions.put(0,HealthHistoryTableView::new);
        }
    }

    /**
     * Health history plus block user, for shared channels that are merged or lost.
     */
    private class MinimalSharedAdapter extends CommonChannelOptionsAdapter {
        MinimalSharedAdapter(Context context, int resource) {
            super(context, resource);

            images_res = new int[]{
                    R.drawable.cloud_settings_health_pic,
                    R.drawable.cloud_settings_block_user_pic,
            };

            text_res = new int[] {
                    R.string.health_history,
                    R.string.block_user,
            };

            buttonFunctions.put(0, HealthHistoryTableView::new);

            buttonFunctions.put(1, () -> {
                boolean isDemoAccount = cloud.isDemoAccount();
                if(isDemoAccount) {
                    Toast.makeText(MainActivity.context, R.string.demo_account_changes_rejected, Toast.LENGTH_LONG).show();
                } else {
                    blockUser();
                }
                return null;
            });
        }
    }

    /**
     * Runs a button's callable and routes its result; any exception from the callable or
     * navigation is logged and swallowed.
     */
    private class MainMenuClickListener implements View.OnClickListener {
        Callable<Fragment> fn;
        MainMenuClickListener(Callable<Fragment> fn) {
            this.fn = fn;
        }
        @Override
        public void onClick(View v) {
            Fragment newScreen;
            try {
                newScreen = fn.call();
                // On phones a bottom sheet is shown through the child fragment manager instead of
                // replacing the root. A null result fails the instanceof test and reaches
                // goToCloudChannelScreen, which ignores it.
                if(MainActivity.isPhoneDevice() && newScreen instanceof BottomSheetDialogFragment) {

                    FragmentManager fm = getChildFragmentManager();

                    BottomSheetDialogFragment fragment = (BottomSheetDialogFragment) newScreen;
                    String tag = fragment.getClass().getSimpleName();

                    // Tagged by class name, so a second tap while the same kind of sheet is open
                    // does not stack a duplicate.
                    Fragment existingBottomSheet = fm.findFragmentByTag(tag);
                    if(existingBottomSheet == null) {
                        fragment.show(fm, tag);
                    }
                } else {
                    goToCloudChannelScreen(newScreen);
                }
            } catch (Exception e) {
                Timber.d("%s: Failed to navigate cloud camera menu", getClass().getSimpleName());
            }
        }
    }
}

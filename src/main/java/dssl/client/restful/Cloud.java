/*
 * Holds the cloud account as a process-wide singleton and drives it through one executor thread,
 * so logins, logouts, device-list reloads and queued JSON requests run one at a time in order.
 * Login resolves a region, finds the user's homes there, and for the own primary home runs a
 * weblogin and loads its device list. Node sessions are recorded in homeNodeSessions. Cameras live
 * in a concurrent map keyed by connection key. The enable flag, sid and logged-in nodes are
 * published through behavior subjects that replay their latest value. Credentials and the enable
 * flag persist in default shared preferences.
 */
package dssl.client.restful;

import dssl.client.events.SubscriptionWindow;
import dssl.client.events.SessionAvailableEvent;
import dssl.client.eventbus.Produce;
import dssl.client.eventbus.Subscribe;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import dagger.Lazy;

import dssl.client.R;
import dssl.client.auth.RegionFindResponse;
import dssl.client.billing.legals.LegalAccountInfo;
import dssl.client.cloud.AlarmsRepository;
import dssl.client.cloud.PushRecipientRegistry;
import dssl.client.data.CameraRepository;
import dssl.client.data.CloudUserRepository;
import dssl.client.data.ServerRepository;
import dssl.client.models.AccountStatus;
import dssl.client.models.CloudCurrencies;
import dssl.client.models.CloudTariffs;
import dssl.client.models.UserDataResponse;
import dssl.client.network.Connection;
import dssl.client.network.Response;
import dssl.client.network.TrassirApi;
import dssl.client.network.TrassirApiKt;
import dssl.client.network.handlers.JsonResponseHandler;
import dssl.client.screens.cloud.HomeFindRequest;
import dssl.client.screens.cloud.HomeFindResponse;
import dssl.client.screens.cloud.TariffResponse;
import dssl.client.screens.cloud.UserHome;
import dssl.client.util.Utils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The user's cloud account: credentials, login through the entry point, region and home node,
 * the session, balance, legal account, and the cameras and channels of the account's devices.
 * Network work runs on one background thread, in order.
 */
@Singleton
public class Cloud {

    public enum AuthenticationMethod {EMAIL, GOOGLE, NONE, UNKNOWN}

    /**
     * Media type of every POST body that call() sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set by the constructor, so getInstance() returns null until the injected singleton exists;
     * static callers such as Channel.getChannelInfoSubscription depend on it.
     */
    private static Cloud instance;

    private final Context context;
    private final Connection connection;
    private final PushRecipientRegistry pushRecipientRegistry;
    private final Lazy<Settings> settings;
    private final DeviceFactory deviceFactory;
    private final ServerRepository serverRepository;
    private final CameraRepository cameraRepository;
    private final CloudUserRepository cloudUserRepository;
    private final AlarmsRepository alarmsRepository;
    private final SharedPreferences preferences;
    /**
     * One thread: tasks queued by enable(), disable(), refuseLogin() and the request methods never
     * overlap, so a logout queued during a login runs after that login finishes.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = TrassirApiKt.trustTrassir(new OkHttpClient.Builder()).build();

    /**
     * Concurrent maps because the executor writes them while other threads read them.
     */
    private final Map<String, CloudCamera> cameras = new ConcurrentHashMap<>();
    private final Map<String, CloudTrassirModel> trassirModels = new ConcurrentHashMap<>();
    /**
     * Starts as the empty string, and setSid maps null to it, so getCurrentSid never returns null.
     */
    private final BehaviorSubject<String> sidSubject = BehaviorSubject.createDefault("");
    private final BehaviorSubject<Boolean> enableSubject = BehaviorSubject.createDefault(false);
    /**
     * Every change emits a fresh list, so lists already handed to observers are not modified.
     */
    private final BehaviorSubject<List<String>> nodeSubject = BehaviorSubject.createDefault(new ArrayList<>());

    /** Node sessions by node key: node (address), sid, is_primary, is_mine and login flags. */
    public JSONObject homeNodeSessions = new JSONObject();
    public String user = "";
    private String password = "";
    public String primaryAccount = "";
    private String primaryHome;
    public String guestKey;
    public String nodeKey;
    public boolean enable;
    public boolean isOnline;
    public boolean isUserLogout;
    /**
     * A one-shot flag: login() reads and clears it, so it mutes refusal handling for the next
     * login only.
     */
    public boolean shouldIgnoreInvalidLogin;
    public boolean supportMultiaccount;
    public boolean partner;
    public boolean paySystemEnable = true;
    public boolean isLegalEntity;
    public float userBalance;
    public float userMaxNegativeBalance;
    public String userCurrency = "";
    public boolean isPicadmin;
    private LegalAccountInfo legalAccountInfo;

    @Inject
    public Cloud(Context context, Connection connection, PushRecipientRegistry pushRecipientRegistry,
                 Lazy<Settings> settings, DeviceFactory deviceFactory, ServerRepository serverRepository,
                 CameraRepository cameraRepository, CloudUserRepository cloudUserRepository,
                 AlarmsRepository alarmsRepository) {
        this.context = context;
        this.connection = connection;
        this.pushRecipientRegistry = pushRecipientRegistry;
        this.settings = settings;
        this.deviceFactory = deviceFactory;
        this.serverRepository = serverRepository;
        this.cameraRepository = cameraRepository;
        this.cloudUserRepository = cloudUserRepository;
        this.alarmsRepository = alarmsRepository;
        // Restores the persisted credentials and enable flag; missing keys give empty strings and
        // false.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        user = preferences.getString(CloudResponseParser.PREFERENCE_KEY_CLOUD_ACCOUNT, "");
        password = preferences.getString(CloudResponseParser.PREFERENCE_KEY_CLOUD_PASSWORD, "");
        enable = preferences.getBoolean(CloudResponseParser.PREFERENCE_KEY_CLOUD_ENABLE, false);
        // The most recently constructed instance is the one getInstance() returns.
        instance = this;
    }

    public static Cloud getInstance() {
        return instance;
    }

    /* Account and session */

    public String getUser() {
        return user;
    }

    /** Stores the credentials the login uses (also read by auth.SimpleCredentialsProvider). */
    public void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
        preferences.edit()
                .putString(CloudResponseParser.PREFERENCE_KEY_CLOUD_ACCOUNT, user)
                .putString(CloudResponseParser.PREFERENCE_KEY_CLOUD_PASSWORD, password)
                .apply();
    }

    /** Turns the cloud on and logs in with the stored credentials. */
    public void enable() {
        // The flag and its emission change at once on the caller's thread; the login itself waits
        // behind any earlier executor work.
        setEnabled(true);
        executor.execute(this::login);
    }

    /** Logs out: the session ends, this device's push recipient is revoked, the cameras are dropped. */
    public void disable() {
        setEnabled(false);
        executor.execute(this::logout);
    }

    private void setEnabled(boolean enable) {
        this.enable = enable;
        // apply() writes asynchronously, but the field and subject are already updated for
        // readers.
        preferences.edit().putBoolean(CloudResponseParser.PREFERENCE_KEY_CLOUD_ENABLE, enable).apply();
        enableSubject.onNext(enable);
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isPartner() {
        return partner;
    }

    /** The cloud tells no demo account apart here, so every account may change its services. */
    public boolean isDemoAccount() {
        return false;
    }

    public Observable<Boolean> getEnableUpdates() {
        return enableSubject;
    }

    /** The addresses of the nodes with a session. */
    public Observable<List<String>> getNodeUpdates() {
        return nodeSubject;
    }

    public Observable<String> getSidUpdates() {
        return sidSubject;
    }

    public String getCurrentSid() {
        return sidSubject.getValue();
    }

    public void setSid(String sid) {
        sidSubject.onNext(sid == null ? "" : sid);
    }

    public String getPrimaryHome() {
        return primaryHome;
    }

    public String generatePasswordFromCloudSid() {
        return getCurrentSid();
    }

    public boolean isPrimaryHomeNode(JSONObject nodeSession) {
        return nodeSession.optBoolean("is_primary");
    }

    public String getNode(String nodeKey) {
        // A null key is looked up as the empty key. A key without a session, or a session without
        // a node, gives the primary home; getNode("unknown") returns primaryHome.
        JSONObject session = homeNodeSessions.optJSONObject(nodeKey == null ? "" : nodeKey);
        return session != null ? session.optString("node", primaryHome) : primaryHome;
    }

    public String getNodeSid(String nodeKey) {
        JSONObject session = homeNodeSessions.optJSONObject(nodeKey == null ? "" : nodeKey);
        // Same fallback: a key without a session, or a session without a sid, gives the current
        // primary sid.
        return session != null ? session.optString("sid", getCurrentSid()) : getCurrentSid();
    }

    public void saveUser() {
        cloudUserRepository.saveUser(user);
    }

    public LegalAccountInfo getLegalAccountInfo() {
        return legalAccountInfo;
    }

    public void setBalanceInformation(float balance, float maxNegativeBalance, String currency, boolean isPicadmin) {
        userBalance = balance;
        userMaxNegativeBalance = maxNegativeBalance;
        userCurrency = currency;
        this.isPicadmin = isPicadmin;
    }

    /** Entry point, region and home node, then the weblogin and the device list on that node. */
    private void login() {
        // Captured before clearing, so this attempt honours the flag and any later attempt starts
        // without it.
        final boolean ignoreInvalidLogin = shouldIgnoreInvalidLogin;
        shouldIgnoreInvalidLogin = false;
        try {
            // An empty stored entry point selects the built-in default host.
            final String entryPoint = preferences.getString("preference_key_cloud_globaldb", "");
            final String login = user;
            // runBlocking keeps the suspend call on this executor thread, so the next step sees
            // its result and the queue stays ordered.
            RegionFindResponse regions = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> TrassirApi.getRegionApi(entryPoint.isEmpty() ? "globaldb.cloud.example" : entryPoint)
                            .findHomeRegion(login, c));
            // No home region for the login counts as refused credentials, which can turn the cloud
            // off. Only the first region listed is used.
            if (regions.getHomes().isEmpty()) throw new LoginRefused("");
            String region = regions.getHomes().get(0).getRegion();
            HomeFindResponse homes = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> TrassirApi.getCloudApi(region)
                            .findHome(new HomeFindRequest(login), c));
            // Any reply other than Success is cast to Error, and its description becomes the
            // exception message, which is only logged.
            if (!(homes instanceof HomeFindResponse.Success))
                throw new IllegalStateException(((HomeFindResponse.Error) homes).getDescription());
            for (UserHome home : ((HomeFindResponse.Success) homes).getHomes()) {
                // Only homes that are both the user's own and primary are logged into here; other
                // accounts' homes come through createFindCloudHomeRequestForAccount.
                if (home.isMine() && home.isPrimary()) {
                    primaryAccount = home.getAccount();
                    primaryHome = home.getNode();
                    loginToNode(home.getAccount(), home.getNode(), true);
                }
            }
            // primaryHome is still null when no such home was found, which fails the login.
            if (primaryHome == null) throw new IllegalStateException("No own primary home");
        } catch (Exception e) {
            Timber.e(e, "Cloud login failed");
            // Every failure leaves isOnline false; only a LoginRefused that is not ignored goes on
            // to disable the cloud and show the reason.
            isOnline = false;
            if (e instanceof LoginRefused && !ignoreInvalidLogin) refuseLogin(e.getMessage());
        }
    }

    /** The cloud refused the credentials: its reason as the exception message. */
    private static final class LoginRefused extends Exception {
        LoginRefused(String reason) {
            super(reason);
        }
    }

    /** A refused login turns the cloud off (the cloud page shows its form again) and tells the user the cloud's reason. */
    private void refuseLogin(String reason) {
        // disable() queues logout on the executor, so when called from login it runs after the
        // login task returns.
        disable();
        // Toasts must be shown on the main thread. An empty reason falls back to the generic error
        // string.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                reason.isEmpty() ? context.getString(R.string.error) : reason, Toast.LENGTH_LONG).show());
    }

    private void loginToNode(String account, String node, boolean primary) throws Exception {
        // The key combines node and account; the session is stored under it and it is passed to
        // both parsers.
        String key = Utils.createConnectionKey(node, account);
        JSONObject session = new JSONObject().put("node", node).put("account", account)
                .put("is_primary", primary).put("startingWeblogin", true);
        // The session is registered before any network call, so it stays in homeNodeSessions even
        // if the weblogin fails.
        homeNodeSessions.put(key, session);
        JSONObject body = new JSONObject().put("login", user).put("password", password);
        Response response = new Response();
        response.server = new Server();
        JSONObject weblogin = call(node, "weblogin", null, body);
        CloudResponseParser.parseWebloginToCloud(response, weblogin, key);
        // The success flag is checked before the parser's error, so a refused login raises
        // LoginRefused with the cloud's description rather than the parser's exception.
        if (weblogin.optInt("success") != 1) throw new LoginRefused(weblogin.optString("description"));
        if (response.error_result != null) throw response.error_result;
        // The sid is read from this session object; optString gives an empty string when none is
        // there, which is still sent as a parameter.
        JSONObject devices = call(node, "device-list", session.optString("sid"), null);
        // The last argument is true for non-primary homes; updateDevParametersForDevice passes
        // camera.isShared in the same place.
        CloudResponseParser.parseCloudDevicesList(devices, devices.optJSONArray(CloudResponseParser.ATTRIBUTE_DEVICES),
                key, !primary);
        // The legal account details are loaded only for the primary home of a legal entity,
        // blocking this executor thread.
        if (primary && isLegalEntity) loadLegalAccountInfo(node);
        List<String> nodes = new ArrayList<>(nodeSubject.getValue());
        nodes.add(node);
        nodeSubject.onNext(nodes);
        // Only the primary home's login notifies the cloud subscription.
        if (primary) sendSessionAvailable();
    }

    /**
     * What a new subscriber of the cloud subscription gets at once (e.g. my services, which loads on it, and billing,
     * whose pending purchases wait for it): the session, while online, tagged as sendSessionAvailable tags it.
     */
    @Produce(tagged = Subscribe.Tags.Complete)
    public SessionAvailableEvent produceSessionAvailable() {
        return isOnline ? new SessionAvailableEvent(Server.AvailabilityState.AVAILABLE) : null;
    }

    /** Tells the cloud subscription (MainActivity's tab icon and alarm updates) that isOnline may have changed. */
    private void sendSessionAvailable() {
        SubscriptionWindow.getCloudSubscription().send(
                new SessionAvailableEvent(Server.AvailabilityState.AVAILABLE), Subscribe.Tags.Complete);
    }

    private void loadLegalAccountInfo(String node) {
        // blockingGet waits on the executor thread. A missing status is treated as just
        // registered.
        UserDataResponse data = TrassirApi.getCloudApi(node).getUserData(getCurrentSid()).blockingGet();
        AccountStatus status = data.getStatus() != null ? data.getStatus() : AccountStatus.JustRegistered.INSTANCE;
        legalAccountInfo = new LegalAccountInfo(data.getContractNumber(), data.getContractDate(), status);
    }

    /** Looks up the home of an account that shares its devices with the user and logs in there. */
    public void createFindCloudHomeRequestForAccount(String owner) {
        executor.execute(() -> {
            try {
                // The lookup goes to the primary home without a sid. The owner's first listed home
                // is used, and a missing or empty homes array throws and is only logged.
                JSONObject homes = call(primaryHome, "home-find", null, new JSONObject().put("email", owner));
                JSONObject home = homes.getJSONArray("homes").getJSONObject(0);
                // Logged in as non-primary, so its devices are parsed as shared and no session
                // event is sent.
                loginToNode(owner, home.getString("node"), false);
            } catch (Exception e) {
                Timber.e(e, "Shared home of %s not reached", owner);
            }
        });
    }

    private void logout() {
        // Revoked only while both a primary home and a sid exist, and before the sid is cleared,
        // since the sid is passed to revoke.
        if (primaryHome != null && !getCurrentSid().isEmpty())
            pushRecipientRegistry.revoke(primaryHome, getCurrentSid());
        setSid("");
        isOnline = false;
        primaryHome = null;
        // Replaced with a new object rather than cleared.
        homeNodeSessions = new JSONObject();
        cameras.clear();
        trassirModels.clear();
        nodeSubject.onNext(new ArrayList<>());
        sendSessionAvailable();
    }

    /** A JSON request on a node: POST with a body, GET without; sid as a parameter when given. */
    private JSONObject call(String node, String path, String sid, JSONObject body) throws Exception {
        HttpUrl.Builder url = HttpUrl.get("https://" + node + "/").newBuilder().addPathSegments(path);
        // The sid goes in the query string only when given; path segments are added after the node
        // root, split on slashes.
        if (sid != null) url.addQueryParameter("sid", sid);
        Request.Builder request = new Request.Builder().url(url.build());
        // Without a body OkHttp sends a GET.
        if (body != null) request.post(RequestBody.create(JSON, body.toString()));
        // try-with-resources closes the response. The body is parsed as JSON whatever the HTTP
        // status, so a non-JSON reply throws JSONException.
        try (okhttp3.Response response = client.newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** The plain form of the requests whose answers a screen reads: the answer goes to the handler. */
    private void request(String path, JSONObject body, JsonResponseHandler handler) {
        executor.execute(() -> {
            Response response = new Response();
            try {
                // primaryHome and the sid are read when the task runs, not when it is queued, so a
                // request queued behind a login uses that login's session.
                response.received_string = call(primaryHome, path, getCurrentSid(), body).toString();
            } catch (Exception e) {
                response.error_result = e;
                // On failure only failed() is called. process() runs outside the try, so an
                // exception it throws never reaches failed().
                handler.failed(response);
                return;
            }
            handler.process(response);
        });
    }

    /* Balance and tariffs */

    public void getCurrencies() {
        executor.execute(() -> {
            try {
                // The parsed reply goes to CloudCurrencies; any failure, including in parsing, is
                // only logged.
                CloudCurrencies.consumeCurrenciesJson(call(primaryHome, "currencies", getCurrentSid(), null));
            } catch (Exception e) {
                Timber.e(e, "Currencies not loaded");
            }
        });
    }

    public void getTariffs() {
        getTariffs(null, null);
    }

    public void getTariffs(Runnable onSuccess, Runnable onFailure) {
        executor.execute(() -> {
            try {
                TariffResponse tariffs = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, c) -> TrassirApi.getCloudApi(primaryHome)
                                .getTariffs(getCurrentSid(), null, c));
                CloudTariffs.consumeTariffs(tariffs);
                // Both callbacks run on the executor thread. onFailure also runs when
                // consumeTariffs or onSuccess throws.
                if (onSuccess != null) onSuccess.run();
            } catch (Exception e) {
                Timber.e(e, "Tariffs not loaded");
                if (onFailure != null) onFailure.run();
            }
        });
    }

    /* Devices */

    public CloudCamera getCameraByConnectionKey(String connectionKey) {
        return cameras.get(connectionKey);
    }

    public CloudCamera getCameraByDeviceGuid(String guid) {
        // A linear scan over all cameras. A null guid matches none, and when several cameras share
        // an id, the first met in map order wins.
        for (CloudCamera camera : cameras.values()) {
            if (guid != null && guid.equals(camera.id)) return camera;
        }
        return null;
    }

    public void removeCameraByConnectionKey(String connectionKey) {
        cameras.remove(connectionKey);
    }

    public void addCamera(CloudCamera camera) {
        // Keyed by the camera's own connection key, so a camera with the same key replaces the
        // stored one.
        cameras.put(camera.connectionKey(), camera);
    }

    public void addTrassirModel(CloudTrassirModel model) {
        trassirModels.put(model.guid, model);
    }

    /** Puts the camera with its new channels in place of the stored one. */
    public void addOrReplaceCameraWithChannels(CloudCamera camera, Server.Channels oldChannels,
                                               Server.Channels channels, boolean isSubAccount) {
        // Only the new channels are kept on the camera before it takes the place of any entry with
        // the same connection key.
        camera.serverChannels = channels;
        cameras.put(camera.connectionKey(), camera);
    }

    /** The cameras of the user's own account. */
    public List<CloudCamera> getOwnedCameras() {
        List<CloudCamera> owned = new ArrayList<>();
        for (CloudCamera camera : cameras.values()) {
            if (!camera.isShared) owned.add(camera);
        }
        return owned;
    }

    public Channel getChannel(ChannelId channelId) {
        // Looked up by channelId.server, the holding device in this app, not by getServerId().
        // Null when the camera or its channel map is missing.
        CloudCamera camera = getCameraByDeviceGuid(channelId.server);
        return camera != null && camera.serverChannels != null ? camera.serverChannels.get(channelId.getChannelId()) : null;
    }

    public boolean isSharedChannel(ChannelId channelId) {
        CloudCamera camera = getCameraByDeviceGuid(channelId.server);
        return camera != null && camera.isShared;
    }

    /** Reloads the device list of the camera's node, which refreshes its health and channels. */
    public void updateDevParametersForDevice(CloudCamera camera) {
        executor.execute(() -> {
            try {
                // Uses the node and sid of the camera's node session, falling back to the primary
                // ones. The shared flag is passed on to the parser as in loginToNode.
                JSONObject devices = call(getNode(camera.nodeKey), "device-list", getNodeSid(camera.nodeKey), null);
                CloudResponseParser.parseCloudDevicesList(devices, devices.optJSONArray(CloudResponseParser.ATTRIBUTE_DEVICES),
                        camera.nodeKey, camera.isShared);
            } catch (Exception e) {
                Timber.e(e, "Device list not loaded");
            }
        });
    }

    public void deleteCloudCameraInformation(CloudCamera camera) {
        // Removes the entry of the camera's vtrassir under that model's connection key, not the
        // camera's own; a null camera or vtrassir does nothing.
        if (camera != null && camera.vtrassir != null) cameras.remove(camera.vtrassir.connectionKey());
    }

    /** Drops every known camera of the user. */
    public void forgetCloudCamerasFromUser(String user) {
        // Iterator removal works on a ConcurrentHashMap view. Matching ignores case, a camera with
        // a null user is kept, and user itself must not be null.
        Iterator<CloudCamera> iterator = cameras.values().iterator();
        while (iterator.hasNext()) {
            if (user.equalsIgnoreCase(iterator.next().user)) iterator.remove();
        }
    }

    public void eraseDeviceFromCloud(ChannelId channelId, JsonResponseHandler handler) {
        // The device guid sent is channelId.server; the answer reaches the handler through
        // request().
        request("device-remove", json("device_guid", channelId.server), handler);
    }

    public void blockUser(JSONObject request, JsonResponseHandler handler) {
        request("block-user", request, handler);
    }

    public void getDeviceHealthHistory(ChannelId channelId, int offset, int count, JsonResponseHandler handler,
                                       CloudCamera camera) {
        // The body is keyed by the camera's id, with offset and limit added for paging through the
        // history.
        JSONObject body = json("device_guid", camera.id);
        try {
            body.put("offset", offset).put("limit", count);
        } catch (Exception ignored) {
        }
        request("device-health-history", body, handler);
    }

    private static JSONObject json(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            // put only throws for a null key, and none is passed here; a null value leaves the key
            // absent.
            object.put(key, value);
        } catch (Exception ignored) {
        }
        return object;
    }
}

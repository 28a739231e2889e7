/*
 * Hosts the app's top-level screens as fragments in one container, switched from a bottom
 * navigation bar and a side drawer. onCreate copies injected services into static fields that
 * other code reads (context, settings, cloud, subscriptions). It also starts the scanners through
 * a background request and picks the first screen from the launch intent, or from whether any
 * server or cloud account exists. selectScreen maps a section number to a reused or new Screen and
 * passes it to setCurrentScreen, which adds or replaces it on the fragment back stack while
 * current_screen tracks the top screen. Lifecycle callbacks pause, resume and stop the scanners,
 * subscriptions, alarm streams and the maintenance-banner stream, and static helpers run tasks on
 * the main thread or through background requests.
 */
package dssl.client;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.crashlytics.android.Crashlytics;
import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sergivonavi.materialbanner.Banner;

import dagger.Lazy;

import dssl.client.billing.BillingActivity;
import dssl.client.billing.BillingManager;
import dssl.client.billing.ScreenAccountManagement;
import dssl.client.cloud.AlarmsRepository;
import dssl.client.common.interfaces.NestedNavigation;
import dssl.client.common.listeners.KeyboardEventListener;
import dssl.client.dialogs.RateAppDialog;
import dssl.client.dialogs.SupportDialog;
import dssl.client.eventbus.Subscribe;
import dssl.client.eventbus.UiThread;
import dssl.client.events.CloudMessageAvailableEvent;
import dssl.client.events.SessionAvailableEvent;
import dssl.client.events.SubscriptionWindow;
import dssl.client.extensions.ConfigurationUtils;
import dssl.client.extensions.FragmentManagerUtils;
import dssl.client.featuretoggle.FeatureToggleRegistry;
import dssl.client.firebase.firestore.FirestoreKt;
import dssl.client.firebase.settings.config.ConfigUtils;
import dssl.client.firebase.settings.config.SurveyConfig;
import dssl.client.myservices.MyServicesView;
import dssl.client.navigationbar.NavigationRoot;
import dssl.client.navigationbar.TrassirNavigationBar;
import dssl.client.network.Connection;
import dssl.client.network.NetworkAvailability;
import dssl.client.network.Response;
import dssl.client.network.Tube;
import dssl.client.network.handlers.BaseResponseHandler;
import dssl.client.network.request.Request;
import dssl.client.notification.NotificationHelper;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.Server;
import dssl.client.restful.Settings;
import dssl.client.screens.RootScreenCloudRouter;
import dssl.client.screens.Screen;
import dssl.client.screens.ScreenCloud;
import dssl.client.screens.ScreenReview;
import dssl.client.screens.ScreenSetup;
import dssl.client.screens.ScreenVideoPager;
import dssl.client.screens.SplashScreenActivity;
import dssl.client.screens.SwitchScreenHistory;
import dssl.client.screens.alarms.categories.ScreenAlarmCategories;
import dssl.client.screens.alarms.details.ScreenAlarmDetails;
import dssl.client.screens.archive.ScreenArchive;
import dssl.client.screens.cloud.RootScreenCloudRegistrationFormsRouter;
import dssl.client.screens.cloud.RootScreenCloudRegistrationRouter;
import dssl.client.screens.cloud.ScreenCloudRegistration;
import dssl.client.screens.cloud.ScreenCloudRegistrationForms;
import dssl.client.screens.cloudchannel.ScreenChannelSetup;
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2;
import dssl.client.screens.legal.ScreenLegalEntityBilling;
import dssl.client.screens.wall.Wall2;
import dssl.client.services.ChannelsScanner;
import dssl.client.services.CloudPeriodicalScaner;
import dssl.client.services.DiscoveryCameras;
import dssl.client.services.DiscoveryServers;
import dssl.client.services.HealthScanner;
import dssl.client.services.SurveyNotificationWorker;
import dssl.client.util.CloudConnectionManager;
import dssl.client.util.StringUtils;
import dssl.client.util.SystemUiHider;
import dssl.client.util.Utils;
import dssl.client.widgets.TouchManagableDrawerLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.http.impl.client.DefaultHttpClient;

import timber.log.Timber;

/**
 * Acts as the navigation root that screens call to change the title, toolbar style, bottom bar and
 * drawer. It also receives bottom-bar selections, keyboard show and hide callbacks, and the video
 * pager's selected channel.
 */
public class MainActivity extends PinCompatActivity implements NavigationRoot,
        BottomNavigationView.OnNavigationItemSelectedListener,
        KeyboardEventListener.KeyboardCallback,
        ScreenVideoPager.SelectedChannelListener {

    public static final String KEY_DEVICE_ID = "device_id";

    // constants
    public static final String ACTION_ADD_CAMERA = "dssl.client.action.ADD_CAMERA_RESULT";
    /**
     * Intent actions checked by loadFromIntent: the server view goes to showServerFromIntent,
     * cloud get-started to processCloudGetStartedFromIntent, and the add-camera result to the
     * wall.
     */
    public static final String ACTION_SERVER_VIEW = "com.trassir.SERVER_VIEW";
    /**
     * Same string as the platform's Intent.ACTION_VIEW; deep links with this action are classified
     * by parseAction from their first path segment.
     */
    public static final String ACTION_VIEW = "android.intent.action.VIEW";
    public static final String ACTION_CLOUD_GET_STARTED = "dssl.client.action.CLOUD_GET_STARTED";
    public static final String EXTRA_CLOUD_ACCOUNT = "dssl.client.extra.CLOUD_ACCOUNT";

    /**
     * First path segment values matched by parseAction: "a" marks an alarm or channel link, and
     * "home" is a redirect that counts only when its type query parameter equals money_statement.
     */
    private static final String TRASSIR_ACTION_VIEW_ALARM = "a";
    private static final String TRASSIR_ACTION_REDIRECT = "home";
    private static final String TRASSIR_ACTION_TYPE_MONEY = "money_statement";

    /**
     * Section numbers shared by selectScreen, setSelectedAtBottomNavigation and the section keys
     * of screen_history.archiveStates; currentScreenSection uses -1 for no section.
     */
    public static final int ScreenSectionWall = 0;
    public static final int ScreenSectionReview = 1;
    public static final int ScreenSectionCloud = 2;
    public static final int ScreenSectionAlarms = 3;
    public static final int ScreenSectionSetup = 4;

    /**
     * Path segment indexes for a channel link, where segment 0 is the action. For a path
     * /a/S1/C7/T the server is S1, the channel is C7 and T is the optional archive timestamp.
     */
    private static final int CHANNEL_GUID_SEGMENT_INDEX = 2;
    private static final int SERVER_GUID_SEGMENT_INDEX = 1;
    private static final int TIMESTAMP_GUID_SEGMENT_INDEX = 3;

    /**
     * An alarm link has exactly two segments, so for /a/42 the alarm id is 42.
     */
    private static final int ALARM_ID_SEGMENT_INDEX = 1;

    /**
     * Maps a request code to the receptors waiting for its result. Receptors are held weakly, so
     * one that was collected without unsubscribing is just skipped when a result arrives.
     */
    private static final SparseArray<List<WeakReference<ActivityResultReceptor>>> activitySubscribers =
            new SparseArray<>();
    /**
     * Guards reads and writes of activitySubscribers in subscribe, unsubscribe and the lookup in
     * notify.
     */
    private final Object activitySubscribersLock = new Object();

    /**
     * Both discovery objects are created anew each time onCreate runs its one-time setup.
     */
    public static DiscoveryServers discovery;
    public static DiscoveryCameras discovery_cameras;

    /**
     * Section last shown by selectScreen. It starts at -1 and goes back to -1 in onDestroy and in
     * showChannelFromIntent, so the next selection of any section counts as a fresh switch, not a
     * reselect.
     */
    public static int currentScreenSection = -1;

    /**
     * Set once onCreate finishes its first full setup and cleared in onDestroy. Together with
     * context == this it decides whether onCreate skips the one-time setup and whether onNewIntent
     * handles the intent.
     */
    private static boolean init = false;

    /**
     * Created inside the StartScanners request handler, paused and resumed with the activity, and
     * stopped and nulled in onDestroy; every use checks for null because they stay null until that
     * handler runs.
     */
    private static ChannelsScanner channelsScanner = null;
    private static HealthScanner health_scanner = null;

    public static SubscriptionWindow subscriptions = null;

    /**
     * Main-looper handler behind runOnMainThread. onStop removes all its pending callbacks, so
     * tasks posted with a delay are dropped once the activity stops.
     */
    private static Handler user_interface_handler = new Handler(Looper.getMainLooper());

    public static int currentAPI = -1;

    /**
     * True from onStart until onStop.
     */
    public static boolean isInForegroundApp = false;

    /**
     * Per-section state that outlives fragments: the wall video pager state, archive states keyed
     * by section, and the review fullscreen index. Deep links write it, and reselecting a section
     * clears it.
     */
    public static SwitchScreenHistory screen_history = new SwitchScreenHistory();

    /**
     * Screen treated as the top of the navigation stack. setCurrentScreen, selectScreen and
     * navigateBack update it, onCreate may recover it from the back stack, and it is null before
     * the first selection and after onDestroy.
     */
    public static Screen current_screen = null;
    public static Bundle tabletRestoreBundle = null;

    public static NetworkAvailability.Receiver availabilityReceiver = null;

    /**
     * Static copy of the injected mCloud, assigned in onCreate for code that reads it statically.
     */
    @Deprecated
    public static Cloud cloud = null;

    /**
     * Assigned in onCreate: settings from the injected instance and context to this activity,
     * which onNewIntent also compares against to find the root instance.
     */
    public static Settings settings = null;
    public static Context context = null;
    /**
     * True when the application is built debuggable, read from the application flags in onCreate.
     */
    public static boolean is_debug = false;
    public static int current_notify_id = 0;

    public static boolean show_archive_dialog = false;

    /**
     * Filled once in onCreate from the default display.
     */
    public static DisplayMetrics display_metrics = new DisplayMetrics();

    /**
     * Thread group of the thread that ran onCreate; the debug overlay counts and lists its
     * threads.
     */
    public static ThreadGroup thread_group = null;
    public static DefaultHttpClient httpclient = null;
    public static SystemUiHider systemUiHider = null;

    /**
     * Time in milliseconds of the last exit attempt at the root, read and updated by
     * doubleBackPressedConfirmed.
     */
    public static long touchToExitTime = 0;
    /**
     * Debug level that unlocks the toolbar long-press overlay. Debuggable builds start at 5 and
     * increaseDebugSecretCounter raises and stores it. The overlay needs at least 3, lists threads
     * above 4, shows the logcat tail above 8, and above 10 also restarts logcat about every 10
     * seconds.
     */
    public static int touchSecretCounter = 0;

    public static int GOOGLE_PLAY_BILLING_INTENT_CODE = 1001;

    /**
     * Extras keys that showServerFromIntent reads and then removes from the intent.
     */
    public static String EXTRAS_ATTRIBUTE_COMMAND = "ru.dssl.android.command";
    public static String EXTRAS_ATTRIBUTE_SERVER_ID = "ru.dssl.android.server_id";
    public static String EXTRAS_ATTRIBUTE_SERVER_FROM_CLOUD = "ru.dssl.android.server_from_cloud";

    /**
     * Injected dependencies; onCreate copies mCloud, mSettings and mSubscriptionWindow into the
     * matching static fields.
     */
    @Inject
    BillingManager billingManager;

    @Inject
    AlarmsRepository alarmsRepository;

    @Inject
    Cloud mCloud;

    @Inject
    Settings mSettings;

    @Inject
    Connection mConnection;

    @Inject
    SubscriptionWindow mSubscriptionWindow;

    @Inject
    CloudConnectionManager cloudConnectionManager;

    @Inject
    WorkManager mWorkManager;

    @Inject
    FirebaseFirestore mFirestore;

    @Inject
    FirebaseRemoteConfig remoteConfig;

    /**
     * Resolved through Lazy only when first used, which in this class is the suspendAll call in
     * onStop.
     */
    @Inject
    Lazy<Tube> tube;

    /**
     * Registered in onCreate as an observer of the whole process lifecycle, not just this
     * activity.
     */
    @Inject
    CloudPeriodicalScaner cloudPeriodicalScanner;

    /**
     * Alarm stream subscriptions made in onStart when alarms are enabled, and disposed and nulled
     * in onStop.
     */
    private Disposable alarmsWasReceivedOnce = null;
    private Disposable alarmsUnreadCounterDisposable = null;

    /**
     * Combined maintenance stream subscribed in onResume and disposed in onPause.
     */
    private Disposable maintenanceNodesDisposable = null;
    /**
     * Seeded with false so combineLatest has a value from this source right away;
     * forceTopLevelAlerts pushes later values.
     */
    private BehaviorSubject<Boolean> isCloudMaintenanceAlertsForced = BehaviorSubject.createDefault(false);

    /**
     * Style 0 is the default toolbar and any other value is the transparent layout without room
     * for the toolbar. updateActionBar leaves the title and custom-view flags alone only while the
     * style is 1.
     */
    private int currentNavigataionBarStyle = 0;
    /**
     * Set by a forced hide and cleared only by a forced show; while set, non-forced show requests
     * leave the bar hidden.
     */
    private boolean bottomBarHiddenForce = false;
    /**
     * Snapshot of the root layout's constraints taken in onCreate, before any style change, so
     * style 0 can restore it.
     */
    private ConstraintSet rootViewInitialConstraints = new ConstraintSet();
    /**
     * Built on first use by getRootViewNoToolbarConstraints.
     */
    private ConstraintSet rootViewNoToolbarConstraints = null;

    private ConstraintLayout rootView;
    private TouchManagableDrawerLayout drawer;

    /**
     * Last online state handled by onCloudSessionAvailableEvent. It starts false, so events are
     * acted on only when the state differs from this: the first online event acts and a first
     * offline event does nothing.
     */
    private boolean lastCloudOnlineStatus = false;

    /**
     * Wraps a task so that any run taking more than 10 ms is logged at error level with the task's
     * class name; a task that runs for 25 ms is logged as 25ms.
     */
    public static class MainThreadRunnable implements Runnable {
        private Runnable delegate = null;

        public MainThreadRunnable(Runnable task) {
            delegate = task;
        }

        @Override
        public void run() {
            long ts = System.currentTimeMillis();

            delegate.run();

            long measuredTime = System.currentTimeMillis() - ts;
            if (measuredTime > 10) {
                Log.e("runOnMainThread", delegate.getClass().getName() + " worked time: " + measuredTime + "ms");
            }
        }
    }

    /**
     * Callback for results routed through subscribeOnActivityResult and
     * notifyActivityResultSubscribers.
     */
    public interface ActivityResultReceptor {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    static {
        // Native libraries are loaded once when this class is initialized, before any instance
        // runs. A missing library makes the class load fail with UnsatisfiedLinkError.
        System.loadLibrary("boost_thread");
        System.loadLibrary("boost_system");
        System.loadLibrary("avutil");
        System.loadLibrary("swscale");
        System.loadLibrary("avcodec");
        System.loadLibrary("native");
    }

    /**
     * Default shared preferences, set during the first full onCreate and read by
     * showWelcomeScreenIfNeed.
     */
    private SharedPreferences applicationSettings = null;
    /**
     * Cloud screen kept across section switches. It is created lazily by getPreloadedCloudScreen
     * and dropped in onDestroy.
     */
    private ScreenCloud preloadedCloudScreen = null;
    private BottomNavigationView bottomNavigationView;
    public Toolbar mToolbar;

    /**
     * Debug overlay view inflated from its stub on the first qualifying long press, and the timer
     * that refreshes it; a null timer means the overlay is off.
     */
    private TextView debug_info_view = null;
    private Timer memTimer = null;

    public String qr_answer = null;

    /**
     * Every key press is reported to the current screen through anyKey. The menu key then returns
     * true without calling super while any screen is shown, which consumes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (current_screen != null) {
            current_screen.anyKey();
        }
        if (keyCode == KeyEvent.KEYCODE_MENU && current_screen != null) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is handled in order: an open drawer is closed first, then the current screen handles
     * it, and the system default runs only when there is no screen.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationBarFragment.isDrawerOpen()) {
            mNavigationBarFragment.closeDrawer();
        } else if (current_screen != null) {
            current_screen.onBackPressed();
            current_screen.printFragmentUsages("back pressed");
        } else {
            super.onBackPressed();
        }
    }

    private TrassirNavigationBar mNavigationBarFragment;

    /**
     * Static, so it relies on settings and context being set by onCreate. Turning health
     * notifications off deletes their channel even when no scanner exists yet; the scanner is then
     * cleared or reset when present.
     */
    public static void onChangeHealthNotificationLevel() {
        boolean notificationsOff = settings.app.health_notification_level.equals("off");
        if (notificationsOff) {
            NotificationHelper helper = new NotificationHelper(context);
            helper.deleteHealthsChannel();
        }

        if (health_scanner == null) {
            return;
        }

        if (notificationsOff) {
            health_scanner.clearNotifications();
        } else {
            health_scanner.resetNotifications();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any defined orientation change closes the drawer.
        if (newConfig.orientation != Configuration.ORIENTATION_UNDEFINED) {
            mNavigationBarFragment.closeDrawer();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.d("onNewIntent");

        // work only on root activity
        if (!init || context != this) {
            return;
        }

        loadFromIntent(intent);
    }

    /**
     * If the target component's short class name is the linkify dispatcher, the component is
     * cleared so the intent resolves by action and data. If no activity handles the intent, a
     * chooser for it is started instead.
     */
    @Override
    public void startActivity(Intent intent) {
        Timber.d("startActivity");
        try {
            // try to remove HTC intent dispatcher
            if (intent.getComponent() != null) {
                String short_class_name = intent.getComponent().getShortClassName();
                if (".HtcLinkifyDispatcherActivity".equals(short_class_name)) {
                    intent.setComponent(null);
                }
            }
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // start chooser
            super.startActivity(Intent.createChooser(intent, null));
        }
    }

    @Override
    public void setTitle(String title) {
        // Setting a text title passes null for the custom view and the reverse in
        // setCustomTitleView, so each call replaces the other kind of title.
        updateActionBar(title, null);
    }

    @Override
    public void setCustomTitleView(View titleView) {
        updateActionBar(null, titleView);
    }

    @Override
    public void hideBottomNavigation() {
        // Both calls are forced: a forced hide keeps the bar hidden through keyboard changes until
        // a forced show.
        setBottomTabBarVisibilityIfPossible(false, true);
    }

    @Override
    public void showBottomNavigation() {
        setBottomTabBarVisibilityIfPossible(true, true);
    }

    /**
     * Maps a bottom-bar item to its section and selects it. Unknown ids return false, which tells
     * the bottom bar not to select the item.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int number;
        switch (item.getItemId()) {
            case R.id.menu_action_cloud:
                number = ScreenSectionCloud;
                break;
            case R.id.menu_action_wall:
                number = ScreenSectionWall;
                break;
            case R.id.menu_action_review:
                number = ScreenSectionReview;
                break;
            case R.id.menu_action_alarms:
                number = ScreenSectionAlarms;
                break;
            case R.id.menu_action_settings:
                number = ScreenSectionSetup;
                break;
            default:
                return false;
        }
        selectScreen(number);

        return true;
    }

    /**
     * Routers and listeners are attached whenever a matching fragment attaches, so instances the
     * fragment manager recreates after a restore get them too, not just ones built here.
     */
    @Override
    public void onAttachFragment(Fragment screen) {
        if (screen instanceof ScreenVideoPager) {
            ((ScreenVideoPager) screen).setPositionListener(this);

        } else if (screen instanceof ScreenCloud) {
            ((ScreenCloud) screen).router = new RootScreenCloudRouter(this);

        } else if (screen instanceof ScreenCloudRegistrationForms) {
            ((ScreenCloudRegistrationForms) screen).router = new RootScreenCloudRegistrationFormsRouter(this);

        } else if (screen instanceof ScreenCloudRegistration) {
            ((ScreenCloudRegistration) screen).router = new RootScreenCloudRegistrationRouter(this);
        }
    }

    /**
     * The wall may be on the back stack under its class name or under root_wall, the tag
     * selectScreen gives it. The first tag is tried, then the second; if neither is found the
     * selection is ignored.
     */
    @Override
    public void channelSelected(ChannelId id, int position) {
        Fragment wall = getSupportFragmentManager().findFragmentByTag(Wall2.class.getSimpleName());
        if (wall == null) {
            wall = getSupportFragmentManager().findFragmentByTag("root_wall");
        }

        if (wall != null) {
            ((Wall2) wall).scrollToChannel(id, position);
        }
    }

    @Override
    public void forceTopLevelAlerts(boolean isForced) {
        isCloudMaintenanceAlertsForced.onNext(isForced);
    }

    /**
     * Creates the list for a request code on first use. The same subscriber added twice holds two
     * references and is called twice per result.
     */
    public void subscribeOnActivityResult(int requestCode, ActivityResultReceptor subscriber) {
        synchronized (activitySubscribersLock) {
            List<WeakReference<ActivityResultReceptor>> subscribers = activitySubscribers.get(requestCode);
            if (subscribers == null) {
                subscribers = new LinkedList<>();
            }
            subscribers.add(new WeakReference<>(subscriber));
            activitySubscribers.put(requestCode, subscribers);
        }
    }

    /**
     * Removes only the first live reference to this subscriber. References already cleared stay in
     * the list, where notify skips them.
     */
    public void unsubscribeFromActivityResult(int requestCode, ActivityResultReceptor subscriber) {
        synchronized (activitySubscribersLock) {
            List<WeakReference<ActivityResultReceptor>> subscribers = activitySubscribers.get(requestCode);
            if (subscribers == null) {
                return;
            }
            WeakReference<ActivityResultReceptor> subscriberWeakReference = null;
            for (WeakReference<ActivityResultReceptor> iterator: subscribers) {
                ActivityResultReceptor itRef = iterator.get();
                if (itRef != null && itRef == subscriber) {
                    subscriberWeakReference = iterator;
                    break;
                }
            }
            if (subscriberWeakReference != null) {
                subscribers.remove(subscriberWeakReference);
            }
            activitySubscribers.put(requestCode, subscribers);
        }
    }

    /**
     * The list is fetched under the lock and then iterated. Each live receptor gets the result in
     * the order it subscribed, and cleared references are skipped.
     */
    public void notifyActivityResultSubscribers(int requestCode, int resultCode, Intent data) {
        List<WeakReference<ActivityResultReceptor>> subscribers;
        synchronized (activitySubscribersLock) {
            subscribers = activitySubscribers.get(requestCode);
        }

        if (subscribers != null) {
            for (WeakReference<ActivityResultReceptor> weakRef : subscribers) {
                ActivityResultReceptor subscriber;
                if ((subscriber = weakRef.get()) != null) {
                    subscriber.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments started through the framework get their results before the
        // subscribers are told.
        super.onActivityResult(requestCode, resultCode, data);
        notifyActivityResultSubscribers(requestCode, resultCode, data);
    }

    public void setBottomTabBarVisibilityIfPossible(boolean show) {
        setBottomTabBarVisibilityIfPossible(show, false);
    }

    public void setBottomTabBarVisibilityIfPossible(boolean show, boolean isForceAction) {
        if (bottomNavigationView == null) {
            return;
        }

        // Only a forced show clears the forced-hidden flag. A forced hide sets it. Non-forced
        // calls, such as keyboard changes, never change the flag, and a non-forced show leaves a
        // force-hidden bar hidden.
        if (show) {
            // With a forced hide in effect, a keyboard-driven show returns here, so closing the
            // keyboard does not bring back a bar a screen hid.
            if (bottomBarHiddenForce && !isForceAction) {
                return;
            }
            bottomBarHiddenForce = false;
        } else {
            if (isForceAction) {
                bottomBarHiddenForce = true;
            }
        }

        // The visibility change is posted to the UI thread once the flag allows it.
        runOnUiThread(() -> bottomNavigationView.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    /**
     * Hides or shows the cloud bottom-bar item and rebuilds the drawer menu. A hidden item also
     * stops counting as a root item in isRootMenuId, so drawer clicks on it go through the drawer
     * switch instead.
     */
    public void setCloudWebPageVisibility(boolean visible) {
        if (bottomNavigationView == null) {
            return;
        }
        MenuItem cloudMenuItem = bottomNavigationView.getMenu().findItem(R.id.menu_action_cloud);
        if (cloudMenuItem == null) {
            return;
        }
        cloudMenuItem.setVisible(visible);
        mNavigationBarFragment.updateMenu();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Read before context is overwritten on the next line; it is true only when this same
        // instance already ran the full setup.
        boolean previouslyStarted = init && context == this;

        context = this;

        super.onCreate(bundle);

        // Without loaded settings the activity hands over to the splash screen and finishes before
        // any layout is set, though context already points at this instance.
        if (!mSettings.isLoaded()) {
            startActivity(new Intent(this, SplashScreenActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();
            return;
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(cloudPeriodicalScanner);

        setContentView(R.layout.activity_main);

        // Watches the screen container for keyboard changes; the listener is registered as a
        // lifecycle observer and removed again in onDestroy.
        keyboardEventListener = new KeyboardEventListener(this, findViewById(R.id.screen_container));
        getLifecycle().addObserver(keyboardEventListener);

        if (FeatureToggleRegistry.isAlarmsEnabled()) {
            getLifecycle().addObserver(alarmsRepository);
        }

        // Layout and observers are set up on every call, but the one-time setup below is skipped
        // when this instance had already done it.
        if (previouslyStarted) {
            return;
        }

        init = true;

        applicationSettings = PreferenceManager.getDefaultSharedPreferences(context);

        // Only release builds log the create event and tag crash reports with the build version
        // name.
        is_debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!is_debug) {
            Timber.i("activity.onCreate");
            Crashlytics.setString("build_version_name", getString(R.string.build_version_name));
        }

        if (is_debug) {
            // Debuggable builds start at level 5, which unlocks the overlay and its thread list
            // without any taps.
            touchSecretCounter = 5;
        }

        thread_group = Thread.currentThread().getThreadGroup();
        currentAPI = android.os.Build.VERSION.SDK_INT;

        getWindowManager().getDefaultDisplay().getMetrics(display_metrics);

        subscriptions = mSubscriptionWindow;
        cloud = mCloud;
        settings = mSettings;
        discovery = new DiscoveryServers();
        discovery_cameras = new DiscoveryCameras();

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);

        rootView = findViewById(R.id.screen_container_1);
        // Captured before setNavigationBarStyle can apply other constraints, so the default style
        // can restore the original layout.
        rootViewInitialConstraints.clone(rootView);

        drawer = findViewById(R.id.drawer_layout);
        // Touches anywhere on the drawer count as user activity for the current screen. The
        // listener returns false so the touch still reaches the views.
        drawer.setOnTouchListener((view, event) -> {
            if (current_screen != null) {
                current_screen.anyKey();
            }
            return false;
        });

        setUpNavigationDrawer();

        subscriptions.resume();

        // The scanners are built when the request handler runs, not inline. The health scanner
        // gets the long timeout, and selectScreen later switches it to the short one for the setup
        // section.
        Request request = Connection.makeBackgroundRequest("StartScanners");
        request.addHandler(new BaseResponseHandler() {
            @Override
            public void process(Response response) {
                long health_scan_timeout = getResources().getInteger(R.integer.update_healths_long_timeout);
                health_scanner = new HealthScanner(MainActivity.this, health_scan_timeout);
                long channels_scan_timeout = getResources().getInteger(R.integer.update_channels_timeout);
                channelsScanner = new ChannelsScanner(channels_scan_timeout);
                channelsScanner.start();
            }
        });
        request.execute();

        if (settings.app.enable_pin) {
            // App lock is enabled only when the PIN setting is on.
            LockManager.getInstance().enableAppLock(this, AppLockActivity.class);
        }

        // After a restore there may be a section but no tracked screen. The back stack is walked
        // from the top, and the first entry whose tagged fragment is a Screen becomes current;
        // entries for non-Screen fragments such as dialogs are skipped.
        if (currentScreenSection >= 0 && current_screen == null) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                int stackSize = fm.getBackStackEntryCount();
                for (int i=stackSize-1; i>=0; --i) {
                    FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                    String tag = entry.getName();
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if (fragment instanceof Screen) {
                        current_screen = (Screen)fragment;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A non-forced show, so it is ignored while a forced hide is in effect.
        setBottomTabBarVisibilityIfPossible(true);

        billingManager.bindToService(this);

        setCloudWebPageVisibility(settings.app.show_cloud_web_page);
        // Runs last so the intent handling and the default section see the bottom bar, drawer and
        // cloud item already set up.
        selectStartingScreen();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Create and initialize SystemUiHider.
        systemUiHider = SystemUiHider.getInstance(this, getWindow().getDecorView(), SystemUiHider.FLAG_HIDE_NAVIGATION);
        systemUiHider.setup();

        mToolbar.setLongClickable(true);
        // A long press on the toolbar toggles the debug overlay once touchSecretCounter is at
        // least 3. It returns false so the press is not consumed.
        mToolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (touchSecretCounter < 3) {
                    return false;
                }

                if (debug_info_view == null) {
                    debug_info_view = (TextView) ((ViewStub) findViewById(R.id.debug_stub)).inflate();
                }

                if (memTimer == null) {
                    debug_info_view.setVisibility(View.VISIBLE);
                    memTimer = new Timer("MemoryInfo");
                    // Refreshes the overlay every 500 ms from a timer thread; each tick posts the
                    // work to the view so the text is built and set on the main thread.
                    memTimer.schedule(new TimerTask() {

                        // Kept across ticks: elapsed logcat time in ms, the last-lines queue, and
                        // the logcat process with its streams.
                        int updateLogcatTimeout = 0;

                        Queue<String> queue = null;
                        Process process = null;
                        BufferedReader bufferedReader = null;
                        InputStream stream = null;

                        @Override
                        public void run() {
                            debug_info_view.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The first lines show used Java heap against the heap limit,
                                    // and used native heap as allocated minus free.
                                    final String debug_info = "Heap alloc "
                                            + StringUtils.readableFileSize(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                                            + " from " + StringUtils.readableFileSize(Runtime.getRuntime().maxMemory())
                                            + "\nNative alloc "
                                            + StringUtils.readableFileSize(Debug.getNativeHeapAllocatedSize() - Debug.getNativeHeapFreeSize());

                                    StringBuilder writer = new StringBuilder(debug_info);

                                    if (touchSecretCounter > 8) {

                                        if (process == null) {
                                            try {
                                                // logcat -d dumps the current log and exits, so one
                                                // process yields a finite stream; a later tick reads
                                                // only what is left of that stream.
                                                process = Runtime.getRuntime().exec("logcat -d");
                                                stream = process.getInputStream();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (bufferedReader == null) {
                                            bufferedReader = new BufferedReader(
                                                    new InputStreamReader(stream));
                                        }

                                        if (queue == null) {
                                            // Bounded queue: once it holds 20 lines, each new line
                                            // drops the oldest, so the overlay shows the 20 newest
                                            // lines read.
                                            queue = new LinkedList<String>() {
                                                @Override
                                                public boolean add(String s) {
                                                    if (size() < 20) {
                                                        return super.add(s);
                                                    } else {
                                                        super.removeFirst();
                                                        return super.add(s);
                                                    }
                                                }
                                            };
                                        }

                                        String line;
                                        try {
                                            // Reads to the end of the current stream on each tick;
                                            // once it is at the end, ticks add no new lines until
                                            // the process is restarted.
                                            while ((line = bufferedReader.readLine()) != null) {
                                                queue.add(line + "\n");
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        writer.append("\n").append(queue.toString());

                                        // Each tick adds 500 ms, so after 21 ticks the count is
                                        // 10,500 and the restart condition below can hold.
                                        updateLogcatTimeout += 500;

                                        // Only above level 10 is logcat restarted; at levels 9 and
                                        // 10 the first dump's last lines stay on screen.
                                        if (touchSecretCounter > 10 && updateLogcatTimeout > 10_000) {
                                            // The old reader and process are released before the
                                            // next tick starts a new logcat.
                                            try {
                                                bufferedReader.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            if (process != null)
                                                process.destroy();
                                            process = null;
                                            bufferedReader = null;
                                            updateLogcatTimeout = 0;
                                        }

                                    } else {
                                        try {
                                            // Shows the group's active thread count, and above
                                            // level 4 each thread's state and name; any exception
                                            // while listing is swallowed and the text keeps what
                                            // was built so far.
                                            writer.append("\nThreads ").append(String.valueOf(thread_group.activeCount()));
                                            if (touchSecretCounter > 4) {
                                                Thread[] threads = new Thread[thread_group.activeCount()];

                                                thread_group.enumerate(threads);

                                                for (Thread thread : threads) {
                                                    writer.append("\n[").append(thread.getState().toString()).append("] ");
                                                    writer.append(thread.getName());
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // The text size is set again on every tick, before the new
                                    // text.
                                    debug_info_view.setTextSize(10);
                                    debug_info_view.setText(writer.toString());
                                }
                            });
                        }
                    }, 0, 500);
                } else {
                    debug_info_view.setVisibility(View.GONE);
                    memTimer.cancel();
                    memTimer.purge();
                    memTimer = null;
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up: the connectivity receiver, the maintenance stream and the
        // cloud subscription.
        unregisterReceiver(availabilityReceiver);

        maintenanceNodesDisposable.dispose();
        SubscriptionWindow.getCloudSubscription().unsubscribe(this);

        Timber.i("activity.onPause");
        // Scanners are paused and the overlay timer stopped; super.onPause runs in finally, so it
        // runs even if pausing throws.
        try {
            if (health_scanner != null) {
                health_scanner.pause();
            }

            if (channelsScanner != null) {
                channelsScanner.pause();
            }

            if (memTimer != null) {
                debug_info_view.setVisibility(View.GONE);
                memTimer.cancel();
                memTimer.purge();
                memTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        // Marks the app as not in the foreground, then drops all pending main-handler tasks,
        // suspends subscriptions, requests and the cloud connection, and disposes the alarm
        // streams.
        isInForegroundApp = false;
        Timber.i("activity.onStop");

        if (user_interface_handler != null) {
            user_interface_handler.removeCallbacksAndMessages(null);
        }

        if (subscriptions != null) {
            subscriptions.suspend();
        }

        tube.get().suspendAll();
        cloudConnectionManager.finish();

        if (alarmsUnreadCounterDisposable != null) {
            alarmsUnreadCounterDisposable.dispose();
            alarmsUnreadCounterDisposable = null;
        }

        if (alarmsWasReceivedOnce != null) {
            alarmsWasReceivedOnce.dispose();
            alarmsWasReceivedOnce = null;
        }

        super.onStop();
    }

    @Override
    public void onStart() {
        // Set before super.onStart so code running during the start already sees the app as in the
        // foreground.
        isInForegroundApp = true;
        super.onStart();
        // Called on every start; the unique-work policy in the scheduler keeps repeated starts
        // from queuing a second survey notification while one is pending.
        scheduleSurveyNotificationIfAny();
        Timber.i("activity.onStart");

        if (systemUiHider != null) {
            systemUiHider.setup();
        }

        // Start handling for the rating dialog, then the rate prompt when it is due.
        RateAppDialog.onStart(this);
        RateAppDialog.showRateDialogIfNeeded(this);

        if (subscriptions != null) {
            subscriptions.resume();
        }

        // Started here and finished in onStop, so the cloud connection runs only while the
        // activity is visible.
        cloudConnectionManager.start();

        if (FeatureToggleRegistry.isAlarmsEnabled()) {
            // Alarm streams exist only while started and alarms are enabled. The tab visibility
            // stream is subscribed on an io thread, and both deliver on the main thread.
            this.alarmsWasReceivedOnce = alarmsRepository.getAlarmsWasReceivedOnce()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateAlarmSectionVisibility);

            alarmsUnreadCounterDisposable = alarmsRepository.getTotalUnprocessedCount()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateAlarmBadgeCounter);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Timber.i("activity.onRestart");
    }

    @Override
    protected void onResume() {
        // A new receiver is registered on every resume, and onPause unregisters it. Registering
        // happens before super.onResume.
        availabilityReceiver = new NetworkAvailability.Receiver();
        registerReceiver(availabilityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        super.onResume();
        SubscriptionWindow.getCloudSubscription().subscribe(this);

        Timber.i("activity.onResume");

        try {
            if (health_scanner != null) {
                health_scanner.resume();
            }

            if (channelsScanner != null) {
                channelsScanner.resume();
            }

            // Called once by hand with a null intent so the current connectivity is evaluated
            // right away, not only on the next broadcast.
            availabilityReceiver.onReceive(this, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // combineLatest emits only after all four sources have emitted, then again on any change.
        // Maintenance entries become alternatives in one regex: "*" inside an entry becomes ".+"
        // and ".*" is appended. For entries eu-* and node7 the pattern is eu-.+.*|node7.*, so node
        // eu-3 matches. Entries are otherwise used as regex text as they are.
        maintenanceNodesDisposable = Observable.combineLatest(
                isCloudMaintenanceAlertsForced,
                mCloud.getEnableUpdates(),
                mCloud.getNodeUpdates(),
                FirestoreKt.rxGetNodesUnderMaintenance(mFirestore).toObservable(),
                (isForced, isCloudLoggedIn, nodeUpdates, maintenanceNodes) -> {
                    StringBuilder patternBuilder = new StringBuilder();
                    boolean hasAllWildcard = false;
                    for(int i = 0; i < maintenanceNodes.size(); i++) {
                        String node = maintenanceNodes.get(i);
                        // A lone "*" marks every node as under maintenance, so the loop stops and
                        // the node list is not checked.
                        if (node.equals("*")) {
                            hasAllWildcard = true;
                            break;
                        }
                        if (node.contains("*")) {
                            node = node.replace("*", ".+");
                        }
                        if (i != 0) {
                            patternBuilder.append('|');
                        }
                        patternBuilder.append(node).append(".*");
                    }
                    // Any known node matching a maintenance pattern counts as under maintenance
                    boolean isUnderMaintenance = hasAllWildcard;
                    // An empty maintenance list gives an empty pattern, which matches only an
                    // empty node name.
                    Pattern pattern = Pattern.compile(patternBuilder.toString());
                    for (String node : nodeUpdates) {
                        if (pattern.matcher(node).matches()) {
                            isUnderMaintenance = true;
                            break;
                        }
                    }
                    // The banner shows only when a node is under maintenance and either the cloud
                    // enable-updates value is true or alerts are forced.
                    return isUnderMaintenance && (isCloudLoggedIn || isForced);
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                showBanner -> {
                            // show and dismiss are called only when the banner's shown state
                            // differs from the wanted one; errors are logged and end this
                            // subscription until the next onResume.
                            Banner banner = findViewById(R.id.maintenance_banner);
                            if (showBanner) {
                                if (!banner.isShown()) {
                                    banner.show();
                                }
                            } else {
                                if (banner.isShown()) {
                                    banner.dismiss();
                                }
                            }
                },
                error -> Timber.e(error, "Maintenance nodes error")
            );
    }

    @Override
    protected void onDestroy() {
        Timber.i("activity.onDestroy");
        // Reset so a new instance does not see this section as the one on screen.
        currentScreenSection = -1;

        // Pending requests are cancelled first, then observers are removed and scanners stopped
        // and nulled, since they are static and would outlive this instance.
        mConnection.cancelAllRequests();

        if (FeatureToggleRegistry.isAlarmsEnabled()) {
            getLifecycle().removeObserver(alarmsRepository);
        }
        if (keyboardEventListener != null) {
            getLifecycle().removeObserver(keyboardEventListener);
        }
        if (current_screen != null) {
            current_screen = null;
        }

        if (channelsScanner != null) {
            channelsScanner.stop();
            channelsScanner = null;
        }

        preloadedCloudScreen = null;

        if (health_scanner != null) {
            health_scanner.stop();
            health_scanner = null;
        }
        super.onDestroy();
        // Cleared after super.onDestroy. Resetting init makes the next instance run the full
        // one-time setup again.
        subscriptions = null;
        init = false;
        billingManager.close();
        billingManager = null;
    }

    /*
        Keyboard layout logic
     */

    private KeyboardEventListener keyboardEventListener;

    @Override
    public void keyboardStateChanged(boolean keyboardWillShown) {
        // Non-forced, so an open keyboard hides the bar and a closed one shows it again, unless a
        // screen forced it hidden.
        setBottomTabBarVisibilityIfPossible(!keyboardWillShown);
    }

    @Override
    public boolean shouldRegisterKeyboardEvent() {
        // Reads current_screen directly, so it expects a screen to be set when the keyboard
        // listener asks.
        return current_screen.isFullscreen() || current_screen.isBottomBarShown();
    }

    @UiThread @Subscribe(tagged = Subscribe.Tags.Update)
    public void onCloudMessageEvent(CloudMessageAvailableEvent event) {
        // Shows the update-version dialog for the message the cloud sent, passing whether it is
        // critical.
        RateAppDialog.showUpdateVersionDialogIfNeeded(this, event.message, event.critical);
    }

    @UiThread @Subscribe
    public void onCloudSessionAvailableEvent(SessionAvailableEvent event) {
        // Acts only on a change of online state. Alarm updates start or stop with it, and the
        // cloud icon switches between filled and outlined.
        boolean isOnline = mCloud.isOnline();
        if (isOnline == lastCloudOnlineStatus) {
            return;
        }
        lastCloudOnlineStatus = isOnline;

        if (FeatureToggleRegistry.isAlarmsEnabled()) {
            if (isOnline) {
                alarmsRepository.startUpdates();
            } else {
                alarmsRepository.stopUpdates();
            }
        }

        MenuItem item = bottomNavigationView.getMenu().findItem(R.id.menu_action_cloud);
        if (item != null) {
            item.setIcon(getDrawable(isOnline ? R.drawable.ic_cloud : R.drawable.ic_cloud_outlined));
        }
    }


    /**
     * @return True if device is tablet
     */
    public static boolean isTablet() {
        // False when no context is set yet.
        return context != null && Utils.isTabletDevice(context);
    }

    /**
     * @return True if device is phone (or some weird device) otherwise false
     */
    public static boolean isPhoneDevice() {
        // With no context yet the device counts as a phone.
        return context == null || Utils.isPhoneDevice(context);
    }

    /**
     * @return true, if device in default orientation (landscape for tablet devices)
     */
    public static boolean isTabletDefaultOrientation() {
        // Rotation 0 or 180 means the device is held in its natural orientation, so the check
        // reduces to whether that orientation is landscape. For example, a tablet at rotation 90
        // showing portrait gives true.
        Display display = ((WindowManager) context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Configuration configuration = context.getResources().getConfiguration();

        int orientation = display.getRotation();
        if ((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180))
            return ConfigurationUtils.isLandscape(configuration);
        else
            return ConfigurationUtils.isPortrait(configuration);
    }

    /**
     * Enables/disables fullscreen mode
     *
     * @param fullscreen true to enable fullscreen mode
     */
    public static void setFullscreenMode(boolean fullscreen) {
        // Does nothing until onPostCreate has created the hider.
        if (systemUiHider != null) {
            systemUiHider.setFullscreenMode(fullscreen);
        }
    }

    private void updateActionBar(String title, View titleView) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        // In style 1 the display flags are left as setNavigationBarStyle set them; only the title
        // and custom view are stored.
        if (currentNavigataionBarStyle != 1) {
            actionBar.setDisplayShowTitleEnabled(title != null);
            actionBar.setDisplayShowCustomEnabled(titleView != null);
        }

        actionBar.setTitle(title);
        actionBar.setCustomView(titleView);
    }

    private void scheduleSurveyNotificationIfAny() {
        // Without a survey config from remote config nothing is scheduled.
        SurveyConfig config = ConfigUtils.getSurveyConfig(remoteConfig);
        if (config == null) {
            return;
        }

        OneTimeWorkRequest mNotificationWorkRequest =
                new OneTimeWorkRequest.Builder(SurveyNotificationWorker.class)
                    .setInitialDelay(25, TimeUnit.SECONDS)
                    .setInputData(SurveyNotificationWorker.Companion.createInputData(config))
                    .build();

        // The work is named by the survey URL with KEEP, so while work of that name is pending or
        // running the new request is ignored. The notification fires no sooner than 25 seconds
        // after it is queued.
        mWorkManager.enqueueUniqueWork(config.getUrl(), ExistingWorkPolicy.KEEP, mNotificationWorkRequest);
    }

    private enum IntentAction {
        VIEW_ALARM,
        MONEY,
        UNKNOWN
    };

    /**
     * Reads only the first path segment, plus the type query for redirects. For example, /a/42
     * gives VIEW_ALARM, /home?type=money_statement gives MONEY, and any other path or no data
     * gives UNKNOWN.
     */
    private IntentAction parseAction(Intent intent) {
        Uri data = intent.getData();

        if (data == null) {
            return IntentAction.UNKNOWN;
        }

        List<String> segments = data.getPathSegments();
        if (segments.size() < 1) {
            return IntentAction.UNKNOWN;
        }

        String action = segments.get(0);

        if (action.equals(TRASSIR_ACTION_VIEW_ALARM)) {
            return IntentAction.VIEW_ALARM;
        }

        if (action.equals(TRASSIR_ACTION_REDIRECT)) {
            String type = data.getQueryParameter("type");
            if (TRASSIR_ACTION_TYPE_MONEY.equals(type)) {
                return IntentAction.MONEY;
            }
        }

        return IntentAction.UNKNOWN;
    }

    /**
     * Accepts exactly two segments with a numeric second one: /a/42 opens alarm 42 in the alarms
     * section. /a/S1/C7 has three segments and returns false, so loadFromIntent falls back to the
     * channel link.
     */
    private boolean showAlarmFromIntent(Intent intent) {
        Uri data = intent.getData();

        if (data == null) {
            return false;
        }

        List<String> segments = data.getPathSegments();
        if (segments.size() != 2) {
            return false;
        }

        long alarmId;

        try {
            alarmId = Long.valueOf(segments.get(ALARM_ID_SEGMENT_INDEX));
        } catch (NumberFormatException e) {
            return false;
        }

        setSelectedAtBottomNavigation(ScreenSectionAlarms);
        // Pushed without the exclusive flag, so it goes on top of the section's stack rather than
        // replacing it.
        setCurrentScreen(ScreenAlarmDetails.newInstance(alarmId), false);

        return true;
    }

    /**
     * Does not push a screen. It stores the target channel, and any archive position, in
     * screen_history, then selects the wall section.
     */
    private boolean showChannelFromIntent(Intent intent) {
        Uri data = intent.getData();

        if (data == null) {
            return false;
        }

        List<String> segments = data.getPathSegments();

        int segmentsCount = segments.size();
        if (segmentsCount < 3) {
            return false;
        }

        String serverId = segments.get(SERVER_GUID_SEGMENT_INDEX);
        String channelId = segments.get(CHANNEL_GUID_SEGMENT_INDEX);
        String archiveTimeStamp = segmentsCount > 3 ? segments.get(TIMESTAMP_GUID_SEGMENT_INDEX) : null;

        ChannelId id = new ChannelId(channelId, serverId);

        screen_history.wallVideoPagerState = new ScreenVideoPager.State(id);

        if (archiveTimeStamp != null) {
            ScreenArchive.State state = new ScreenArchive.State(id);
            state.setDate(archiveTimeStamp);
            // A timestamp stores an archive state for the wall; without one, any stale wall
            // archive state is deleted so it does not reopen.
            screen_history.archiveStates.put(ScreenSectionWall, state);

        } else {
            screen_history.archiveStates.delete(ScreenSectionWall);
        }

        // Reset so selecting the wall counts as a fresh switch. A reselect would call
        // clearWallState and drop the state just stored.
        currentScreenSection = -1;
        setSelectedAtBottomNavigation(ScreenSectionWall);

        return true;
    }

    private boolean showServerFromIntent(Intent intent) {
        // Load the command, if any
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String command = extras.getString(MainActivity.EXTRAS_ATTRIBUTE_COMMAND);
            String server = extras.getString(MainActivity.EXTRAS_ATTRIBUTE_SERVER_ID);
            boolean from_cloud = extras.getBoolean(MainActivity.EXTRAS_ATTRIBUTE_SERVER_FROM_CLOUD, false);

            // The extras are removed before acting, and for a handled command the intent is also
            // cleared, so the same command is not handled again on a later pass.
            intent.removeExtra(MainActivity.EXTRAS_ATTRIBUTE_COMMAND);
            intent.removeExtra(MainActivity.EXTRAS_ATTRIBUTE_SERVER_ID);
            intent.removeExtra(MainActivity.EXTRAS_ATTRIBUTE_SERVER_FROM_CLOUD);

            if (command != null && server != null) {
                // Only the show_server command with both values is handled. It opens the setup
                // section and passes the server, looked up among cloud or local connections by the
                // flag, to the current screen as a ScreenSetup. It returns true even when no
                // server is found.
                if (command.equals("show_server")) {
                    Timber.i("activity.showServerFromIntent");
                    setIntent(null);

                    setSelectedAtBottomNavigation(ScreenSectionSetup);

                    Server s = null;
                    if (from_cloud) {
                        s = settings.getServerConnection(server);
                    } else {
                        s = settings.getStrongServer(server);
                    }

                    if (s != null)
                        ((ScreenSetup) current_screen).selectServer(s);
                    return true;
                }
            }
        }

        return false;
    }

    // dialog intent act result code
    public enum BillingIntentCodes {
        SUCCESS,
        UNSUCCESS_COULD_NOT_BUY,
        UNSUCCESS_COULD_NOT_CONSUME,
        UNSUCCESS_JSON_EXCEPTION,
        UNSUCCESS_REMOTE_EXCEPTION
    }

    /**
     * Any intent with extras counts as handled. An enabled cloud is first disabled as a user
     * logout. The same account is re-enabled without the invalid-login alert and the wall is
     * shown; another account clears the credentials and opens the cloud settings.
     */
    private boolean processCloudGetStartedFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }

        final String cloudAccount = extras.getString(MainActivity.EXTRA_CLOUD_ACCOUNT, "");

        if (mCloud.enable) {
            mCloud.isUserLogout = true;
            mCloud.disable();
        }

        if (mCloud.getUser().equals(cloudAccount)) {
            // Do not show discard alert
            mCloud.shouldIgnoreInvalidLogin = true;
            mCloud.enable();
            showWallScreen();

        } else {
            mCloud.setCredentials("", "");
            navigateToSettings(ScreenSetup.SettingsScreen.CLOUD);
        }

        return true;
    }

    /**
     * Shows cloud screen in navigation stack
     */
    @Deprecated public void showCloudScreen() {
        setSelectedAtBottomNavigation(ScreenSectionCloud);
    }

    public void showWallScreen(boolean keepState) {
        // Unless asked to keep it, the stored wall state is cleared before the wall is selected.
        if (!keepState) {
            screen_history.clearWallState();
        }
        // Select Wall in bottom navigation
        setSelectedAtBottomNavigation(ScreenSectionWall);
    }

    public void showWallScreen() {
        showWallScreen(false);
    }

    public void showSetupScreen() {
        setSelectedAtBottomNavigation(ScreenSectionSetup);
    }

    /**
     * The alarms tab appears once alarms have been received once. The menu and layout change only
     * when the wanted visibility differs from the current one.
     */
    public void updateAlarmSectionVisibility(boolean isFinishedFirstLoad) {
        MenuItem alarmsMenuItem;
        alarmsMenuItem = bottomNavigationView.getMenu().findItem(R.id.menu_action_alarms);

        boolean showAlarmScreensTab = alarmsMenuItem.isVisible();
        boolean isSectionVisibilityChanged = showAlarmScreensTab != isFinishedFirstLoad;

        if (isSectionVisibilityChanged) {
            alarmsMenuItem.setVisible(isFinishedFirstLoad);
            getWindow().getDecorView().requestLayout();
        }
    }

    public void updateAlarmBadgeCounter(int count) {
        // A positive count sets the drawer counter text and a numbered badge. Zero or less clears
        // the text and hides the badge, if one was ever created.
        if (count > 0) {
            mNavigationBarFragment.setNavigationItemCounter(R.id.menu_action_alarms, String.valueOf(count));

            BadgeDrawable badge = bottomNavigationView.getOrCreateBadge(R.id.menu_action_alarms);
            badge.setVisible(true);
            badge.setNumber(count);

        } else {
            mNavigationBarFragment.setNavigationItemCounter(R.id.menu_action_alarms, "");

            BadgeDrawable badge = bottomNavigationView.getBadge(R.id.menu_action_alarms);
            if (badge != null) {
                badge.setVisible(false);
            }
        }
    }

    /**
     *
     * Show welcome fragment if it needed
     */
    private void showWelcomeScreenIfNeed() {
        // The welcome preference defaults to true, so the screen chosen at start is asked to show
        // the welcome page unless the preference was turned off.
        if (applicationSettings.getBoolean(
                "preference_key_show_welcome_page", true)) {
            if (current_screen != null) {
                current_screen.showWelcomeScreenOnStartInstead();
            }
        }
    }

    /**
     * Load screen from intent
     */
    private boolean loadFromIntent(Intent intent) {
        // Returns whether the intent was handled. A view link tries the alarm form first and then
        // the channel form, a money link opens the money drawer item, and an unknown action or a
        // null intent returns false.
        if (intent != null) {
            // Load the action, if any
            String action = intent.getAction();

            if (ACTION_VIEW.equals(action)) {
                IntentAction intentAction = parseAction(intent);
                switch (intentAction) {
                    case VIEW_ALARM:
                        return showAlarmFromIntent(intent) || showChannelFromIntent(intent);
                    case MONEY:
                        onNavigationDrawerItemSelected(R.id.menu_action_money);
                        return true;
                    case UNKNOWN:
                    default:
                        return false;
                }
            } else if (ACTION_SERVER_VIEW.equals(action)) {
                return showServerFromIntent(intent);
            } else if (ACTION_CLOUD_GET_STARTED.equals(action)) {
                return processCloudGetStartedFromIntent(intent);
            } else if (ACTION_ADD_CAMERA.equals(action)) {
                showWallScreen();
                return true;
            }
        }

        return false;
    }

    public void selectStartingScreen() {
        // The default section is chosen only when the intent was not handled and no screen was
        // recovered. It is the wall when there is any server or an enabled cloud with a non-empty
        // user, and setup otherwise.
        boolean handledIntent = loadFromIntent(getIntent());
        if (handledIntent || current_screen != null) {
            return;
        }

        if (settings.hasServers() || (mCloud.enable && mCloud.user.length() > 0)) {
            // Select Wall in bottom navigation
            setSelectedAtBottomNavigation(ScreenSectionWall);
        } else {
            Timber.i("Auto select setup screen");
            // Select Settings in bottom navigation
            setSelectedAtBottomNavigation(ScreenSectionSetup);
        }

        showWelcomeScreenIfNeed();
    }

    public void logoutFromCloud() {
        // Does nothing if the cloud screen was never created.
        if (preloadedCloudScreen != null) {
            getPreloadedCloudScreen().logoutFromCloud();
        }
    }

    private void selectScreen(int screenIndex) {
        selectScreen(screenIndex, null);
    }

    /**
     * Picks or creates the section's screen, then does one of three things. Reselecting the live
     * current screen pops to its root. Reselecting the section with a pop tag pops to that tag.
     * Otherwise it clears the back stack and pushes the screen. screen is used only for setup,
     * when no setup fragment exists yet.
     */
    private void selectScreen(int screenIndex, Screen screen) {

        // Sections other than setup use the long health-scan timeout; setup switches to the short
        // one below.
        long health_scan_timeout = getResources().getInteger(R.integer.update_healths_long_timeout);
        boolean mayUpdateScreen = false;
        String mPopToTag = null;

        FragmentManager fm = getSupportFragmentManager();
        Screen previousScreen = current_screen;

        Screen.NavigationParams navParams = new Screen.NavigationParams();

        // Select Wall, Review, Cloud, Alarms or Setup
        switch (screenIndex) {
            case ScreenSectionWall: {
                Timber.i("Select screen wall");

                // Reselecting the current section pops back to its root
                if (currentScreenSection == ScreenSectionWall) {
                    // Selecting the wall while it is already the section clears its stored state
                    // and pops back to root_wall.
                    screen_history.clearWallState();
                    mPopToTag = "root_wall";
                }

                String rootWallTag = "root_wall";
                Screen ws = (Screen) fm.findFragmentByTag(rootWallTag);
                // Reuses the root wall fragment if it is still on the back stack, otherwise
                // creates one.
                current_screen = (ws != null ? ws : Wall2.newInstance());

                // Keep always on top
                navParams.tag = "root_wall";
                mayUpdateScreen = true;
                break;
            }
            case ScreenSectionReview: {
                Timber.i("Select screen review");

                if (currentScreenSection == ScreenSectionReview) {
                    // Reselecting review drops its fullscreen index and archive state and pops
                    // back to the review entry.
                    screen_history.reviewFullscreenIndex = -1;
                    screen_history.archiveStates.delete(screenIndex);
                    mPopToTag = ScreenReview.class.getSimpleName();
                }

                // Reuse fragment, if its present. Usually it's a back navigation through history stack.
                Screen sr = (Screen) fm.findFragmentByTag(ScreenReview.class.getSimpleName());
                current_screen = (sr != null ? sr : new ScreenReview());

                mayUpdateScreen = true;
                break;
            }
            case ScreenSectionCloud: {
                Timber.i("Select screen cloud");

                // Always the same preloaded instance, so the cloud screen keeps its state across
                // section switches.
                current_screen = getPreloadedCloudScreen();

                // Update always
                mayUpdateScreen = true;
                break;
            }
            case ScreenSectionAlarms: {
                Timber.i("Select screen alarms");

                Screen sa = (Screen) fm.findFragmentByTag(ScreenAlarmCategories.class.getSimpleName());
                current_screen = (sa != null ? sa : ScreenAlarmCategories.newInstance());

                mayUpdateScreen = true;
                break;
            }
            case ScreenSectionSetup: {
                Timber.i("Select screen setup");

                health_scan_timeout = getResources().getInteger(R.integer.update_healths_timeout);
                String mActiveScreenTag = ScreenSetup.class.getSimpleName();
                Screen ss = (Screen) fm.findFragmentByTag(ScreenSetup.class.getSimpleName());

                if (ss != null) {
                    current_screen = ss;
                } else if (screen == null) {
                    current_screen = ScreenSetup.newInstance();
                } else {
                    current_screen = screen;
                }

                // update default view
                mayUpdateScreen = previousScreen instanceof ScreenSetup || ss == null;
                mPopToTag = mActiveScreenTag;
                break;
            }
            default:
                return;
        }

        // Show menu items
        current_screen.setMenuVisibility(true);

        if (!mayUpdateScreen)
            return;

        // Selecting the screen that is already current and added pops to its root. A
        // nested-navigation screen pops internally and continues below; otherwise the fragment
        // stack is popped without animations and the live instance is reassigned.
        if (current_screen == previousScreen && current_screen.isAdded()) {
            // Pop to root
            if (current_screen instanceof NestedNavigation) {
                ((NestedNavigation)current_screen).popToRoot();

            } else {
                // Pop everything to here...
                FragmentManagerUtils.popToRootIgnoringAnimations(fm);

                // ...and reassign this live instance
                if (current_screen.isAdded()) {
                    current_screen.reassign();
                    return;
                }
            }
        }

        if (MainActivity.currentScreenSection == screenIndex && mPopToTag != null) {
            // Just pop to tagged item
            fm.popBackStack(mPopToTag, 0);
            return;
        }

        // Reached on a real section switch: the section is recorded, the scan timeout is set, and
        // the previous screen is told it is leaving before the whole back stack is popped
        // inclusively.
        currentScreenSection = screenIndex;
        // set default timeout for health scanner
        if (health_scanner != null) {
            health_scanner.setTimeout(health_scan_timeout);
        }

        if (previousScreen != null) {
            previousScreen.leave();
        }

        // Clear all but root screen
        try {
            if (fm.getBackStackEntryCount() > 0)
                FragmentManagerUtils.popBackStackIgnoringAnimations(fm, null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replace screen
        if (current_screen != null) {
            // Passes navParams, so the wall gets the root_wall tag that later lookups and pops
            // use.
            setCurrentScreen(current_screen, navParams);
        }
    }

    @Override
    public void navigateBack() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // With more than one entry, entries are popped until the top entry's fragment is a
            // Screen, which becomes current. With one entry or none, the back press turns into an
            // exit attempt.
            if (fm.getBackStackEntryCount() > 1) {
                if (current_screen != null)
                    current_screen.leave();

                // Try to restore any screen that is here
                while (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                    fm.executePendingTransactions();
                    String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if (fragment instanceof Screen) {
                        current_screen = (Screen) fragment;
                        current_screen.setMenuVisibility(true);
                        return;
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Now, prepare to exit application
        if (!doubleBackPressedConfirmed()) {
            Toast.makeText(this, R.string.exit_toast_message, Toast.LENGTH_SHORT).show();
        } else {
            Timber.i("Exit from app by user");
            finish();
        }
    }

    @Override
    public void navigateByMenuItem(int resId) {
        onNavigationDrawerItemSelected(resId);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // For the action bar's overflow menu, reflection turns on the hidden flag that draws item
        // icons; if the field is missing or inaccessible the failure is only logged.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Field field = menu.getClass().getDeclaredField(
                            "mOptionalIconsVisible");
                    field.setAccessible(true);
                    field.setBoolean(menu, true);
                } catch (IllegalAccessException e) {
                    Log.w(getClass().getName(), "onMenuOpened(" + featureId + ", " + menu + ")", e);
                } catch (NoSuchFieldException e) {
                    Log.w(getClass().getName(), "onMenuOpened(" + featureId + ", " + menu + ")", e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Inside setup, only the content changes. Otherwise the setup section is selected with a new
     * screen for that section, which is used only if no setup fragment exists. setChecked then
     * marks the settings item without firing the selection listener.
     */
    @Override
    public void navigateToSettings(ScreenSetup.SettingsScreen section) {
        // Select Settings in bottom navigation
        if (current_screen instanceof ScreenSetup) {
            ((ScreenSetup) current_screen).selectContent(section);
        } else {
            selectScreen(ScreenSectionSetup, ScreenSetup.newInstance(section));
            bottomNavigationView.getMenu().findItem(R.id.menu_action_settings).setChecked(true);
        }
    }

    /**
     * On tablets tariff change opens inside channel setup on the stack. On phones it shows as a
     * dialog, skipped when one with that tag is already present.
     */
    @Override
    public void navigateToTariffChange(ChannelId cameraId) {
        if (MainActivity.isTablet()) {
            setCurrentScreen(ScreenChannelSetup.newInstance(cameraId, ScreenChannelSetup.ChannelSettingsScreens.TARIFF_CHANGE),
                    false);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            String fragmentTag = ScreenChannelTariffChange2.class.getSimpleName();

            if (fm.findFragmentByTag(fragmentTag) == null) {
                ScreenChannelTariffChange2 tariffChangeScreen = ScreenChannelTariffChange2.newInstance(cameraId);
                tariffChangeScreen.show(fm, fragmentTag);
            }
        }
    }

    /**
     * Instantiates the first public constructor found with no arguments; on a reflection failure
     * it prints the error and returns null.
     */
    public Fragment getScreen(Class<?> screenClass) {
        Constructor<?>[] constructors = screenClass.getConstructors();
        Constructor<?> defaultConstructor = constructors[0];
        Fragment newScreen = null;
        try {
            newScreen = (Fragment) defaultConstructor.newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return newScreen;
    }

    @Override
    public void setCurrentScreen(Screen screen, boolean dropOnBackForward) {
        Screen.NavigationParams params = new Screen.NavigationParams();
        // The flag is stored as exclusive; with the default replaceScreen value it decides whether
        // the back stack is cleared first.
        params.exclusive = dropOnBackForward;
        setCurrentScreen(screen, params);
    }

    public void setCurrentScreen(Screen screen, Screen.NavigationParams params) {
        FragmentManager fm = getSupportFragmentManager();
        int backStackEntryCount = fm.getBackStackEntryCount();

        // Pushing a non-wall screen whose class name matches the top entry is ignored, so for
        // example a second ScreenArchive over ScreenArchive is dropped. This is checked only when
        // the stack has more than one entry.
        if (!(screen instanceof Wall2)) {
            FragmentManager.BackStackEntry headEntry = backStackEntryCount > 1 ? fm.getBackStackEntryAt(backStackEntryCount - 1) : null;
            if (headEntry != null && headEntry.getName().equals(screen.getClass().getSimpleName())) {
                return;
            }
        }

        // Exclusive context. Full pop, clear new context from old screens
        try {
            // An exclusive replace with entries present tells the current screen it is leaving and
            // pops the whole stack first.
            if (params.replaceScreen && params.exclusive && backStackEntryCount > 0) {
                if (current_screen != null)
                    current_screen.leave();
                FragmentManagerUtils.popBackStackIgnoringAnimations(fm, null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FragmentTransaction trans = fm.beginTransaction();
            Fragment previousScreen = current_screen;

            current_screen = screen;

            String screenName = current_screen.getClass().getSimpleName();
            // The back stack entry and fragment tag are the class simple name unless a tag is
            // given; selectScreen and channelSelected find fragments by these names.
            if (params.tag != null) {
                // Tagged items marked to always get to the top.
                screenName = params.tag;
            }

            if (current_screen != null) {
                // Replace swaps the container's fragment with the given animations. Add keeps the
                // previous screen in place with its menu hidden and, if it is added, its lifecycle
                // capped at STARTED.
                if (params.replaceScreen) {
                    trans.setCustomAnimations(
                            params.enterAnimation,
                            params.exitAnimation,
                            params.popEnterAnimation,
                            params.popExitAnimation
                    ).replace(R.id.screen_container, current_screen, screenName);
                } else {
                    previousScreen.setMenuVisibility(false);
                    if (previousScreen.isAdded()) {
                        trans.setMaxLifecycle(previousScreen, Lifecycle.State.STARTED);
                    }
                    trans.add(R.id.screen_container, current_screen, screenName);
                }
                trans.addToBackStack(screenName);
            }
            // Commits even after state is saved instead of throwing, at the cost that the change
            // can be lost if the activity is recreated.
            trans.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attach navigation drawer to current view
     */
    protected void setUpNavigationDrawer() {
        // Needs the navigation drawer fragment from the layout, so it runs after setContentView in
        // onCreate.
        mNavigationBarFragment = (TrassirNavigationBar) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationBarFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));
    }

    /**
     * Selecting the item behaves like a tap, so the bottom bar's listener calls
     * onNavigationItemSelected and then selectScreen. Unknown positions do nothing.
     */
    private void setSelectedAtBottomNavigation(int position) {
        int menuId;

        switch (position) {
            case ScreenSectionWall:
                menuId = R.id.menu_action_wall;
                break;
            case ScreenSectionReview:
                menuId = R.id.menu_action_review;
                break;
            case ScreenSectionCloud:
                menuId = R.id.menu_action_cloud;
                break;
            case ScreenSectionAlarms:
                menuId = R.id.menu_action_alarms;
                break;
            case ScreenSectionSetup:
                menuId = R.id.menu_action_settings;
                break;
            default:
                return;
        }

        bottomNavigationView.setSelectedItemId(menuId);
    }

    /**
     * An item counts as a root only if it exists in the bottom bar and is visible.
     */
    private boolean isRootMenuId(int menuId) {
        MenuItem item = bottomNavigationView.getMenu().findItem(menuId);
        // Menu may be reset to reflect internal state
        return item != null && item.isVisible();
    }

    /**
     * The chosen chat app is opened through a link built from an id kept in string resources.
     */
    public void showSupportDialog() {
        SupportDialog dialog = new SupportDialog();
        dialog.setOnChatSelectedListener(chat -> {
            Intent intent = null;

            switch (chat) {
                case VIBER:
                    String viberContactId = getString(R.string.viberSupportPublicAccount);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("viber://pa?chatURI=" + viberContactId));
                    break;
                case TELEGRAM:
                    String telegramBotId = getString(R.string.telegramSupportBot);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + telegramBotId));
                    break;
                default:
                    break;
            }

            startActivity(intent);
        });

        dialog.show(getSupportFragmentManager(), "support");
    }

    /**
     * Screen change callback
     */
    public void onNavigationDrawerItemSelected(int itemId) {
        if (isRootMenuId(itemId)) {
            bottomNavigationView.setSelectedItemId(itemId);
            return;
        }
        switch (itemId) {
            case R.id.menu_action_chat: {
                showSupportDialog();
                break;
            }
            case R.id.menu_action_info: {
                navigateToSettings(ScreenSetup.SettingsScreen.ABOUT);
                break;
            }
            case R.id.menu_action_money: {
                // Legal entities always get the legal billing screen; others get the billing
                // activity when billing is enabled, or account management.
                if (mCloud.isLegalEntity) {
                    setCurrentScreen(ScreenLegalEntityBilling.newInstance(), false);
                    break;
                }
                if (FeatureToggleRegistry.isBillingEnabled()) {
                    startActivity(new Intent(this, BillingActivity.class));
                } else {
                    setCurrentScreen(ScreenAccountManagement.newInstance(),false);
                }
                break;
            }
            case R.id.menu_action_services: {
                setCurrentScreen(new MyServicesView(), false);
                break;
            }
            case R.id.menu_action_signin: {
                if (!(current_screen instanceof ScreenCloud)) {
                    navigateToSettings(ScreenSetup.SettingsScreen.CLOUD);
                }
                break;
            }
            case R.id.menu_action_signout: {
                // On the cloud screen, sign-out goes through that screen; elsewhere the cloud is
                // disabled directly and marked as a user logout.
                if (current_screen instanceof ScreenCloud) {
                    ((ScreenCloud) current_screen).logoutFromCloud();
                } else {
                    mCloud.isUserLogout = true;
                    mCloud.disable();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setNavigationButtonAsUp() {
        if (mNavigationBarFragment != null) {
            mNavigationBarFragment.setNavigationButtonAsUp();
        }
    }

    @Override
    public void setNavigationButtonAsHome() {
        if (mNavigationBarFragment != null) {
            mNavigationBarFragment.setNavigationButtonAsHome();
        }
    }

    @Override
    public void setNavigationBarStyle(int style) {
        // Repeating the current style returns early. The style is stored before the action bar
        // check, so a call without an action bar still records it.
        if (style == currentNavigataionBarStyle) {
            return;
        }
        currentNavigataionBarStyle = style;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // Default mode
        int mask = 255;
        // Style 0 restores the original constraints and an opaque toolbar, showing either the
        // title or the custom view, whichever is set. Any other style hides both and makes the
        // toolbar background transparent.
        if (style == 0) {
            boolean hasCustomTitleView = actionBar.getCustomView() != null;
            actionBar.setDisplayShowTitleEnabled(!hasCustomTitleView);
            actionBar.setDisplayShowCustomEnabled(hasCustomTitleView);
            rootViewInitialConstraints.applyTo(rootView);
        } else {
            mask = 0;
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
            getRootViewNoToolbarConstraints().applyTo(rootView);
        }

        // mutate gives this toolbar its own copy of the background, so the alpha does not change
        // other views that share the drawable.
        mToolbar.getBackground().mutate().setAlpha(mask);
    }

    @Override
    public void setUndetectableDrawerZone(float min, float max) {
        // Touches in this range do not open the drawer; clearUndetectableDrawerZone removes it
        // again.
        drawer.setUndetectableRange(min, max);
    }

    @Override
    public void clearUndetectableDrawerZone() {
        drawer.clearUndetectableRange();
    }

    @Override
    public boolean isDrawerOpen() {
        return mNavigationBarFragment != null && mNavigationBarFragment.isDrawerOpen();
    }

    @Override
    public void setNavigationProgress(float progress) {
        if (mNavigationBarFragment != null) {
            mNavigationBarFragment.setNavigationButtonProgress(progress);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task from the handler of a background request named after the task's class. A queue
     * name is set only when given and a delay only when positive.
     */
    public static void runOnBackgroundThread(final Runnable task, String queue, long startDelay) {
        Request task_request = Connection.makeBackgroundRequest(task.getClass().getName());
        task_request.addHandler(new BaseResponseHandler() {

            @Override
            public void process(Response response) {
                task.run();
            }
        });

        if (queue != null)
            task_request.setQueueName(queue);

        if (startDelay > 0)
            task_request.setStartDelay(startDelay);

        task_request.execute();
    }

    public static void runOnBackgroundThread(final Runnable task, String queue) {
        runOnBackgroundThread(task, queue, 0);
    }

    public static void runOnBackgroundThread(final Runnable task, long startDelay) {
        runOnBackgroundThread(task, null, startDelay);
    }

    /**
     * Built once from the current layout. The banner is pinned to the parent's top and the toolbar
     * placed below it.
     */
    private ConstraintSet getRootViewNoToolbarConstraints() {
        if (rootViewNoToolbarConstraints == null) {
            rootViewNoToolbarConstraints = new ConstraintSet();
            rootViewNoToolbarConstraints.clone(rootView);
            rootViewNoToolbarConstraints.connect(R.id.maintenance_banner, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            rootViewNoToolbarConstraints.connect(R.id.maintenance_banner, ConstraintSet.BOTTOM, R.id.main_toolbar, ConstraintSet.TOP);
            rootViewNoToolbarConstraints.connect(R.id.main_toolbar, ConstraintSet.TOP, R.id.maintenance_banner, ConstraintSet.BOTTOM);
        }
        return rootViewNoToolbarConstraints;
    }

    /**
     * Synchronized so concurrent first calls do not create two cloud screens; the web-page toggle
     * is read only at creation.
     */
    private synchronized ScreenCloud getPreloadedCloudScreen() {
        if (preloadedCloudScreen == null) {
            boolean useWebScreen = FeatureToggleRegistry.isCloudWebPageEnabled(context);
            preloadedCloudScreen = ScreenCloud.newInstance(useWebScreen);
        }
        return preloadedCloudScreen;
    }

    public static void runOnBackgroundThread(Runnable task) {
        runOnBackgroundThread(task, 0);
    }

    /**
     * On the main thread the task runs inline at once; from other threads it is posted to the main
     * handler. Either way it is timed by MainThreadRunnable.
     */
    public static void runOnMainThread(final Runnable task) {
        if (user_interface_handler == null || isMainThread())
            new MainThreadRunnable(task).run();
        else {
            user_interface_handler.post(new MainThreadRunnable(task));
        }
    }

    /**
     * Always posts, even from the main thread, and does nothing without a handler.
     */
    public static void runOnMainThread(Runnable task, long delay) {
        if (user_interface_handler != null)
            user_interface_handler.postDelayed(new MainThreadRunnable(task), delay);
    }

    /**
     * Each call raises the debug level by one and writes it to preferences with commit, which
     * writes before returning.
     */
    public static void  increaseDebugSecretCounter() {
        touchSecretCounter++;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putInt("preference_key_debug_secret_counter", touchSecretCounter);
        edit.commit();
    }

    /**
     * True when the previous call was less than 2000 ms ago; every call records the current time.
     * For example, calls at 0 ms and 1500 ms make the second true, while calls at 0 ms and 2500 ms
     * make it false.
     */
    public static boolean doubleBackPressedConfirmed() {
        boolean result = touchToExitTime + 2000 > System.currentTimeMillis();
        touchToExitTime = System.currentTimeMillis();
        return result;
    }

    private boolean openGLES20Supported() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or newer.
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}

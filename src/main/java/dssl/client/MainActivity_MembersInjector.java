/*
 * Fills the fields of a MainActivity after the instance exists, following Dagger's MembersInjector
 * contract. The constructor only stores thirteen providers. injectMembers first sets the Android
 * injector through the superclass's injector, then assigns twelve MainActivity fields in a fixed
 * order. Each field except tube receives an instance fetched from its provider during that call.
 * tube receives a DoubleCheck.lazy wrapper, so the Tube is fetched on first use and then reused.
 * The static inject methods each write one field and can also be called on their own.
 */
package dssl.client;

import androidx.work.WorkManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;

import dssl.client.billing.BillingManager;
import dssl.client.cloud.AlarmsRepository;
import dssl.client.events.SubscriptionWindow;
import dssl.client.network.Connection;
import dssl.client.network.Tube;
import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;
import dssl.client.services.CloudPeriodicalScaner;
import dssl.client.util.CloudConnectionManager;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Feeds the field declared by the superclass rather than a field of MainActivity.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  /**
   * Never called directly here; injectMembers wraps it so the fetch is deferred until the activity
   * asks for the Tube.
   */
  private final Provider<Tube> tubeProvider;

  private final Provider<Connection> mConnectionProvider;

  private final Provider<Cloud> mCloudProvider;

  private final Provider<CloudPeriodicalScaner> cloudPeriodicalScannerProvider;

  private final Provider<CloudConnectionManager> cloudConnectionManagerProvider;

  private final Provider<SubscriptionWindow> mSubscriptionWindowProvider;

  private final Provider<Settings> mSettingsProvider;

  private final Provider<WorkManager> mWorkManagerProvider;

  private final Provider<FirebaseFirestore> mFirestoreProvider;

  private final Provider<AlarmsRepository> alarmsRepositoryProvider;

  /**
   * Providers are stored, not called, so no dependency is created until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<Tube> tubeProvider,
      Provider<Connection> mConnectionProvider,
      Provider<Cloud> mCloudProvider,
      Provider<CloudPeriodicalScaner> cloudPeriodicalScannerProvider,
      Provider<CloudConnectionManager> cloudConnectionManagerProvider,
      Provider<SubscriptionWindow> mSubscriptionWindowProvider,
      Provider<Settings> mSettingsProvider,
      Provider<WorkManager> mWorkManagerProvider,
      Provider<FirebaseFirestore> mFirestoreProvider,
      Provider<AlarmsRepository> alarmsRepositoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.tubeProvider = tubeProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mCloudProvider = mCloudProvider;
    this.cloudPeriodicalScannerProvider = cloudPeriodicalScannerProvider;
    this.cloudConnectionManagerProvider = cloudConnectionManagerProvider;
    this.mSubscriptionWindowProvider = mSubscriptionWindowProvider;
    this.mSettingsProvider = mSettingsProvider;
    this.mWorkManagerProvider = mWorkManagerProvider;
    this.mFirestoreProvider = mFirestoreProvider;
    this.alarmsRepositoryProvider = alarmsRepositoryProvider;
  }

  /**
   * Forwards its arguments to the constructor in the same order; because every Provider has a
   * distinct type argument, the compiler rejects a swapped pair.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<Tube> tubeProvider,
      Provider<Connection> mConnectionProvider,
      Provider<Cloud> mCloudProvider,
      Provider<CloudPeriodicalScaner> cloudPeriodicalScannerProvider,
      Provider<CloudConnectionManager> cloudConnectionManagerProvider,
      Provider<SubscriptionWindow> mSubscriptionWindowProvider,
      Provider<Settings> mSettingsProvider,
      Provider<WorkManager> mWorkManagerProvider,
      Provider<FirebaseFirestore> mFirestoreProvider,
      Provider<AlarmsRepository> alarmsRepositoryProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, billingManagerProvider, remoteConfigProvider, tubeProvider, mConnectionProvider, mCloudProvider, cloudPeriodicalScannerProvider, cloudConnectionManagerProvider, mSubscriptionWindowProvider, mSettingsProvider, mWorkManagerProvider, mFirestoreProvider, alarmsRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Runs before the MainActivity fields are set; it writes the superclass's injector field
    // through that class's own injector.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Each get() runs once per injectMembers call, so whether a field gets a fresh or a shared
    // instance depends on the provider passed in.
    injectBillingManager(instance, billingManagerProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
    // DoubleCheck.lazy calls tubeProvider at most once, on the first Lazy.get(), and caches the
    // result for later calls.
    injectTube(instance, DoubleCheck.lazy(tubeProvider));
    injectMConnection(instance, mConnectionProvider.get());
    injectMCloud(instance, mCloudProvider.get());
    injectCloudPeriodicalScanner(instance, cloudPeriodicalScannerProvider.get());
    injectCloudConnectionManager(instance, cloudConnectionManagerProvider.get());
    injectMSubscriptionWindow(instance, mSubscriptionWindowProvider.get());
    injectMSettings(instance, mSettingsProvider.get());
    injectMWorkManager(instance, mWorkManagerProvider.get());
    injectMFirestore(instance, mFirestoreProvider.get());
    // The last assignment; a provider that throws partway through leaves the fields after it
    // unset.
    injectAlarmsRepository(instance, alarmsRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so each target field must be visible from the dssl.client package.
   */
  public static void injectBillingManager(MainActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectRemoteConfig(MainActivity instance, FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  /**
   * Stores the Lazy itself; MainActivity must call get() on it to obtain the Tube.
   */
  public static void injectTube(MainActivity instance, Lazy<Tube> tube) {
    instance.tube = tube;
  }

  public static void injectMConnection(MainActivity instance, Connection mConnection) {
    instance.mConnection = mConnection;
  }

  public static void injectMCloud(MainActivity instance, Cloud mCloud) {
    instance.mCloud = mCloud;
  }

  /**
   * Parameter type is CloudPeriodicalScaner while the field and method use the spelling Scanner;
   * both refer to the same injected object.
   */
  public static void injectCloudPeriodicalScanner(MainActivity instance,
      CloudPeriodicalScaner cloudPeriodicalScanner) {
    instance.cloudPeriodicalScanner = cloudPeriodicalScanner;
  }

  public static void injectCloudConnectionManager(MainActivity instance,
      CloudConnectionManager cloudConnectionManager) {
    instance.cloudConnectionManager = cloudConnectionManager;
  }

  public static void injectMSubscriptionWindow(MainActivity instance,
      SubscriptionWindow mSubscriptionWindow) {
    instance.mSubscriptionWindow = mSubscriptionWindow;
  }

  public static void injectMSettings(MainActivity instance, Settings mSettings) {
    instance.mSettings = mSettings;
  }

  public static void injectMWorkManager(MainActivity instance, WorkManager mWorkManager) {
    instance.mWorkManager = mWorkManager;
  }

  public static void injectMFirestore(MainActivity instance, FirebaseFirestore mFirestore) {
    instance.mFirestore = mFirestore;
  }

  public static void injectAlarmsRepository(MainActivity instance,
      AlarmsRepository alarmsRepository) {
    // Like the other setters, it overwrites any value already in the field, so calling
    // injectMembers twice replaces every dependency.
    instance.alarmsRepository = alarmsRepository;
  }
}

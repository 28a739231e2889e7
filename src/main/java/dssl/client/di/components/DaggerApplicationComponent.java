/*
 * Builds and holds the application-wide object graph. A Builder takes the Application and a
 * Locale, creates each module with its no-argument constructor, and the constructor wires every
 * provider once in initialize. Objects wrapped in DoubleCheck are memoized, so every get on them
 * returns one shared instance for the component's life, while other providers and several getters
 * build a fresh object per call. Cloud, Settings, the cloud connection manager, DeviceFactory and
 * ServerRepository depend on one another in a cycle, so they start as DelegateFactory placeholders
 * whose real providers are set later in initialize. Inner subcomponents for four activities, three
 * MainActivity fragments and the worker graph reuse the outer providers and add only the
 * per-screen bindings they need.
 */
package dssl.client.di.components;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.google.common.collect.ImmutableMap;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import dssl.client.MainActivity;
import dssl.client.MainActivity_MembersInjector;
import dssl.client.TrassirApp;
import dssl.client.TrassirApp_MembersInjector;
import dssl.client.auth.Authentication;
import dssl.client.billing.BillingActivity;
import dssl.client.billing.BillingActivity_MembersInjector;
import dssl.client.billing.BillingDoorway_Factory;
import dssl.client.billing.BillingInteractor;
import dssl.client.billing.BillingInteractor_Factory;
import dssl.client.billing.BillingManager;
import dssl.client.billing.BillingPresenter;
import dssl.client.billing.BillingPresenter_Factory;
import dssl.client.billing.legals.LegalAccountInfo;
import dssl.client.billing.workers.ChildWorkerFactory;
import dssl.client.billing.workers.FactoryOfWorkerFactories;
import dssl.client.billing.workers.PurchaseConfirmationWorker;
import dssl.client.billing.workers.PurchaseConfirmationWorker_AssistedFactory;
import dssl.client.billing.workers.PurchaseConfirmationWorker_AssistedFactory_Factory;
import dssl.client.billing.workers.RemoveUnconfirmedPurchasesWorker;
import dssl.client.billing.workers.RemoveUnconfirmedPurchasesWorker_AssistedFactory;
import dssl.client.billing.workers.RemoveUnconfirmedPurchasesWorker_AssistedFactory_Factory;
import dssl.client.billing.workers.SaveUnconfirmedPurchasesWorker;
import dssl.client.billing.workers.SaveUnconfirmedPurchasesWorker_AssistedFactory;
import dssl.client.billing.workers.SaveUnconfirmedPurchasesWorker_AssistedFactory_Factory;
import dssl.client.billing.workers.WorkerComponent;
import dssl.client.camera.setup.HotspotManager;
import dssl.client.cloud.AlarmGate;
import dssl.client.cloud.AlarmGate_Factory;
import dssl.client.cloud.AlarmsRepository;
import dssl.client.cloud.AlarmsRepository_Factory;
import dssl.client.cloud.AuthorizedSession;
import dssl.client.cloud.AuthorizedSession_Factory;
import dssl.client.cloud.PushRecipientRegistry;
import dssl.client.cloud.PushRecipientRegistry_Factory;
import dssl.client.cloud.RevokePushRecipientWorker;
import dssl.client.cloud.RevokePushRecipientWorker_AssistedFactory_Factory;
import dssl.client.cloud.UpdatePushRecipientWorker;
import dssl.client.cloud.UpdatePushRecipientWorker_AssistedFactory;
import dssl.client.cloud.UpdatePushRecipientWorker_AssistedFactory_Factory;
import dssl.client.cloud.export.ArchiveExportManager;
import dssl.client.cloud.export.ArchiveExportManager_Factory;
import dssl.client.cloud.export.ArchiveExportWorker;
import dssl.client.cloud.export.ArchiveExportWorker_AssistedFactory;
import dssl.client.cloud.export.ArchiveExportWorker_AssistedFactory_Factory;
import dssl.client.cloud.workers.BatchUpdateAlarmStatusWorker;
import dssl.client.cloud.workers.BatchUpdateAlarmStatusWorker_AssistedFactory;
import dssl.client.cloud.workers.BatchUpdateAlarmStatusWorker_AssistedFactory_Factory;
import dssl.client.cloud.workers.UpdateAlarmStatus;
import dssl.client.cloud.workers.UpdateAlarmStatus_AssistedFactory;
import dssl.client.cloud.workers.UpdateAlarmStatus_AssistedFactory_Factory;
import dssl.client.data.CameraRepository;
import dssl.client.data.CameraRepository_Factory;
import dssl.client.data.CloudUserRepository;
import dssl.client.data.CloudUserRepository_Factory;
import dssl.client.data.ServerRepository;
import dssl.client.data.ServerRepository_Factory;
import dssl.client.data.TemplateRepository;
import dssl.client.data.TemplateRepository_Factory;
import dssl.client.db.AlarmsDatabase;
import dssl.client.db.MainDatabase;
import dssl.client.db.dao.CameraPlaceholdersDao;
import dssl.client.db.dao.ChannelStatisticsDao;
import dssl.client.db.dao.ChannelsDao;
import dssl.client.db.dao.CloudServerOfflineCapabilitiesDao;
import dssl.client.db.dao.CloudUsersDao;
import dssl.client.db.dao.PurchaseDao;
import dssl.client.db.dao.ServersDao;
import dssl.client.db.dao.TemplateChannelsDao;
import dssl.client.db.dao.TemplateDao;
import dssl.client.di.modules.ActivityBindingsModule_BillingActivity;
import dssl.client.di.modules.ActivityBindingsModule_ConfirmationActivity;
import dssl.client.di.modules.ActivityBindingsModule_MainActivity;
import dssl.client.di.modules.ActivityBindingsModule_SplashActivity;
import dssl.client.di.modules.AlarmsModule;
import dssl.client.di.modules.AlarmsModule_ProvideAlarmDatabaseFactory;
import dssl.client.di.modules.ApiModule;
import dssl.client.di.modules.ApiModule_ProvideLocalThumbnailApiFactory;
import dssl.client.di.modules.ApiModule_ProvideRemoteThumbnailApiFactory;
import dssl.client.di.modules.ApplicationModule;
import dssl.client.di.modules.ApplicationModule_BindContextFactory;
import dssl.client.di.modules.ApplicationModule_ProvideAnalitycsFactory;
import dssl.client.di.modules.ApplicationModule_ProvideFirestoreFactory;
import dssl.client.di.modules.ApplicationModule_ProvideLocaleStringFactory;
import dssl.client.di.modules.ApplicationModule_ProvideRemoteConfigFactory;
import dssl.client.di.modules.AuthModule;
import dssl.client.di.modules.AuthModule_ProvideAuthenticatorFactory;
import dssl.client.di.modules.BillingModule;
import dssl.client.di.modules.BillingModule_ProvideBillingManagerFactory;
import dssl.client.di.modules.ChannelTariffChangeModule_ProvideChannelIdFactory;
import dssl.client.di.modules.ConnectionModule;
import dssl.client.di.modules.ConnectionModule_ProvideCCMFactory;
import dssl.client.di.modules.ConnectionModule_ProvideConnectionFactory;
import dssl.client.di.modules.ConnectionModule_ProvideConnectivityManagerFactory;
import dssl.client.di.modules.DaggerViewModelFactory;
import dssl.client.di.modules.FragmentBindingModule_ChangeTariffScreen;
import dssl.client.di.modules.FragmentBindingModule_LegalEntityBillingScreen;
import dssl.client.di.modules.FragmentBindingModule_LegalPurchaseScreen;
import dssl.client.di.modules.LegalUserPaymentDetailsModule_ProvideLegalAccountInfoFactory;
import dssl.client.di.modules.RepositoryModule;
import dssl.client.di.modules.RepositoryModule_ProvideCameraDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideChannelStatisticsDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideChannelsDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideCloudServerOfflineCapabilitiesDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideCloudUsersDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideMainDatabaseFactory;
import dssl.client.di.modules.RepositoryModule_ProvidePurchaseDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideServersDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideTemplateChannelsDaoFactory;
import dssl.client.di.modules.RepositoryModule_ProvideTemplatesDaoFactory;
import dssl.client.di.modules.SettingsModule;
import dssl.client.di.modules.SettingsModule_ProvideSharedPreferencesFactory;
import dssl.client.di.modules.WorkManagerModule_ProvideWorkManagerFactory;
import dssl.client.dialogs.EnableTrialDialog;
import dssl.client.dialogs.EnableTrialDialog_MembersInjector;
import dssl.client.events.SubscriptionWindow;
import dssl.client.events.SubscriptionWindow_Factory;
import dssl.client.network.Connection;
import dssl.client.network.Tube;
import dssl.client.network.Tube_Factory;
import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.Cloud_Factory;
import dssl.client.restful.DeviceFactory;
import dssl.client.restful.DeviceFactory_Factory;
import dssl.client.restful.Settings;
import dssl.client.restful.Settings_Factory;
import dssl.client.restful.ThumbnailApi;
import dssl.client.screens.ScreenVideo2;
import dssl.client.screens.ScreenVideo2_MembersInjector;
import dssl.client.screens.ScreenVideoPager;
import dssl.client.screens.ScreenVideoPager_MembersInjector;
import dssl.client.screens.SplashScreenActivity;
import dssl.client.screens.SplashScreenActivity_MembersInjector;
import dssl.client.screens.alarms.AlarmViewModelFactory;
import dssl.client.screens.alarms.categories.AlarmCategoriesViewModel;
import dssl.client.screens.alarms.categories.AlarmCategoriesViewModel_Factory;
import dssl.client.screens.alarms.categories.ScreenAlarmCategories;
import dssl.client.screens.alarms.categories.ScreenAlarmCategories_MembersInjector;
import dssl.client.screens.alarms.content.ScreenAlarmContent;
import dssl.client.screens.alarms.content.ScreenAlarmContent_MembersInjector;
import dssl.client.screens.alarms.details.ScreenAlarmDetails;
import dssl.client.screens.alarms.details.ScreenAlarmDetails_MembersInjector;
import dssl.client.screens.alarms.list.AlarmsViewModelFactory;
import dssl.client.screens.alarms.list.ScreenAlarms;
import dssl.client.screens.alarms.list.ScreenAlarms_MembersInjector;
import dssl.client.screens.cloud.AccountTypeFragment;
import dssl.client.screens.cloud.AccountTypeFragment_MembersInjector;
import dssl.client.screens.cloud.CloudRegistrationFormsViewModel;
import dssl.client.screens.cloud.CloudRegistrationFormsViewModel_Factory;
import dssl.client.screens.cloud.CloudRegistrationViewModelFactory;
import dssl.client.screens.cloud.LegalUserPaymentDetailsViewModel;
import dssl.client.screens.cloud.LegalUserPaymentDetailsViewModel_Factory;
import dssl.client.screens.cloud.ScreenCloudRegistration;
import dssl.client.screens.cloud.ScreenCloudRegistrationForms;
import dssl.client.screens.cloud.ScreenCloudRegistrationForms_MembersInjector;
import dssl.client.screens.cloud.ScreenCloudRegistration_MembersInjector;
import dssl.client.screens.cloud.ScreenLegalUserPaymentDetails;
import dssl.client.screens.cloud.ScreenLegalUserPaymentDetails_MembersInjector;
import dssl.client.screens.cloud.UserDataFragment;
import dssl.client.screens.cloud.UserDataFragment_MembersInjector;
import dssl.client.screens.cloud.confirmation.ConfirmationActivity;
import dssl.client.screens.cloud.confirmation.ConfirmationActivity_MembersInjector;
import dssl.client.screens.cloud.confirmation.ConfirmationModule_ProvideConfirmationUriFactory;
import dssl.client.screens.cloud.confirmation.ConfirmationViewModel;
import dssl.client.screens.cloud.confirmation.ConfirmationViewModel_Factory;
import dssl.client.screens.cloudchannel.ChannelTariffChangeViewModel;
import dssl.client.screens.cloudchannel.ChannelTariffChangeViewModel_Factory;
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2;
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2_MembersInjector;
import dssl.client.screens.legal.LegalEntityBillingViewModel;
import dssl.client.screens.legal.LegalEntityBillingViewModel_Factory;
import dssl.client.screens.legal.ScreenLegalEntityBilling;
import dssl.client.screens.legal.ScreenLegalEntityBilling_MembersInjector;
import dssl.client.screens.setup.AddCameraWorker;
import dssl.client.screens.setup.AddCameraWorker_AssistedFactory;
import dssl.client.screens.setup.AddCameraWorker_AssistedFactory_Factory;
import dssl.client.screens.setup.EditCameraWorker;
import dssl.client.screens.setup.EditCameraWorker_AssistedFactory;
import dssl.client.screens.setup.EditCameraWorker_AssistedFactory_Factory;
import dssl.client.screens.setup.ScreenAddManually;
import dssl.client.screens.setup.ScreenAddManually_MembersInjector;
import dssl.client.screens.setup.ScreenCameraAdded;
import dssl.client.screens.setup.ScreenCameraAdded_MembersInjector;
import dssl.client.screens.setup.hotspot.CameraModelController;
import dssl.client.screens.setup.hotspot.CameraModelController_Factory;
import dssl.client.screens.setup.hotspot.ScreenCameraModelSelection;
import dssl.client.screens.setup.hotspot.ScreenCameraModelSelection_MembersInjector;
import dssl.client.screens.setup.hotspot.ScreenHotspotSetupProgress;
import dssl.client.screens.setup.hotspot.ScreenHotspotSetupProgress_MembersInjector;
import dssl.client.screens.setup.hotspot.ScreenQrHint;
import dssl.client.screens.setup.hotspot.ScreenQrHint_MembersInjector;
import dssl.client.services.CloudPeriodicalScaner;
import dssl.client.services.CloudPeriodicalScaner_Factory;
import dssl.client.services.SurveyNotificationWorker;
import dssl.client.services.SurveyNotificationWorker_AssistedFactory;
import dssl.client.services.SurveyNotificationWorker_AssistedFactory_Factory;
import dssl.client.util.CloudConnectionManager;

import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;

/**
 * All fields except the two constructor inputs are assigned only in initialize, so no provider may
 * be read before the constructor returns; the non-static inner classes read these same fields,
 * which is how subcomponents and workers share the outer singletons.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept alongside application so getContext can call the module's bind method directly, without
   * going through bindContextProvider.
   */
  private final ApplicationModule applicationModule;

  /**
   * The Application given to the Builder; it is never null because the Builder checks it both when
   * it is set and in build.
   */
  private final Application application;

  /**
   * Activity subcomponent factory providers; each get returns a new factory object, and they are
   * keyed by activity class in the dispatching injector maps so dagger.android can find an
   * activity's injector by its runtime class.
   */
  private Provider<ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent.Factory> splashScreenActivitySubcomponentFactoryProvider;

  private Provider<ActivityBindingsModule_MainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;

  private Provider<ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent.Factory> confirmationActivitySubcomponentFactoryProvider;

  private Provider<ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent.Factory> billingActivitySubcomponentFactoryProvider;

  /**
   * Handed to TrassirApp as a Provider, so each get builds a new WorkerComponentImpl with its own
   * freshly built worker factory map.
   */
  private Provider<WorkerComponent.Builder> workerComponentBuilderProvider;

  /**
   * Scoped, so TrassirApp, MainActivity and UserDataFragment all receive the same
   * FirebaseRemoteConfig.
   */
  private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;

  private Provider<Application> applicationProvider;

  /**
   * One database instance for the component; every DAO provider below is built over this provider,
   * so all DAOs come from the same database object.
   */
  private Provider<MainDatabase> provideMainDatabaseProvider;

  private Provider<CloudUsersDao> provideCloudUsersDaoProvider;

  private Provider<ServersDao> provideServersDaoProvider;

  private Provider<ChannelsDao> provideChannelsDaoProvider;

  private Provider<CloudServerOfflineCapabilitiesDao> provideCloudServerOfflineCapabilitiesDaoProvider;

  private Provider<TemplateDao> provideTemplatesDaoProvider;

  private Provider<TemplateChannelsDao> provideTemplateChannelsDaoProvider;

  /**
   * Unscoped: each get calls the module's bind method on the Application again, and every
   * Context-taking provider reads through it.
   */
  private Provider<Context> bindContextProvider;

  private Provider<Connection> provideConnectionProvider;

  /**
   * Scoped, so the DeviceFactory delegate, getDeviceFactory and MainActivity all share one
   * SubscriptionWindow.
   */
  private Provider<SubscriptionWindow> subscriptionWindowProvider;

  /**
   * Unscoped: each get calls the module method again with a Context taken from
   * bindContextProvider.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Unscoped; getWorkManager calls the same module method directly rather than reading this field.
   */
  private Provider<WorkManager> provideWorkManagerProvider;

  private Provider<PushRecipientRegistry> pushRecipientRegistryProvider;

  /**
   * Holds a DelegateFactory so other providers can be built against Cloud before Cloud's own
   * provider exists; a get before initialize sets its delegate throws IllegalStateException.
   */
  private Provider<Cloud> cloudProvider;

  /**
   * Also a DelegateFactory: Settings needs the connection manager, whose real provider needs
   * Cloud, whose provider needs Settings, so this one is filled in only after Cloud's delegate is
   * set.
   */
  private Provider<CloudConnectionManager> provideCCMProvider;

  /**
   * DelegateFactory whose delegate is unscoped, so once set each get builds a new
   * ServerRepository; getServerRepository builds one itself instead of reading this field.
   */
  private Provider<ServerRepository> serverRepositoryProvider;

  private Provider<CameraPlaceholdersDao> provideCameraDaoProvider;

  private Provider<ChannelStatisticsDao> provideChannelStatisticsDaoProvider;

  /**
   * Unscoped: each get builds a new CameraRepository over the three shared DAOs.
   */
  private Provider<CameraRepository> cameraRepositoryProvider;

  private Provider<TemplateRepository> templateRepositoryProvider;

  /**
   * DelegateFactory whose delegate is unscoped, so each get yields a new DeviceFactory; it joins
   * the cycle because DeviceFactory needs Tube and Tube needs Cloud.
   */
  private Provider<DeviceFactory> deviceFactoryProvider;

  /**
   * Scoped analytics instance, shared by Settings, the tariff change view model and
   * BillingActivity.
   */
  private Provider<FirebaseAnalytics> provideAnalitycsProvider;

  /**
   * Scoped Settings; its factory takes Cloud, the connection manager, ServerRepository and
   * DeviceFactory while they are still empty delegates, which is why those four must be assigned
   * first.
   */
  private Provider<Settings> settingsProvider;

  private Provider<CloudUserRepository> cloudUserRepositoryProvider;

  /**
   * Scoped session over Cloud, shared by AlarmGate and the push-recipient worker factory.
   */
  private Provider<AuthorizedSession> authorizedSessionProvider;

  private Provider<AlarmGate> alarmGateProvider;

  private Provider<AlarmsDatabase> provideAlarmDatabaseProvider;

  /**
   * Scoped, so one AlarmsRepository is shared by Cloud, the alarm view model factories,
   * MainActivity and both alarm status worker factories.
   */
  private Provider<AlarmsRepository> alarmsRepositoryProvider;

  private Provider<ConnectivityManager> provideConnectivityManagerProvider;

  /**
   * Scoped Tube; consumers that take it lazily, getDeviceFactory and MainActivity, wrap this
   * provider with DoubleCheck.lazy so it is created on first use.
   */
  private Provider<Tube> tubeProvider;

  private Provider<ArchiveExportManager> archiveExportManagerProvider;

  /**
   * Two ThumbnailApi bindings of the same type, told apart only by which module method fills each;
   * getLocalThumbnailApi and getRemoteThumbnailApi each read one of them.
   */
  private Provider<ThumbnailApi> provideLocalThumbnailApiProvider;

  private Provider<ThumbnailApi> provideRemoteThumbnailApiProvider;

  /**
   * Unscoped: each get builds a new view model; the same provider is repeated in every view model
   * map, including those of the subcomponents.
   */
  private Provider<AlarmCategoriesViewModel> alarmCategoriesViewModelProvider;

  /**
   * Wraps the Locale given to the Builder; its only reader in this graph is
   * CloudRegistrationFormsViewModel.
   */
  private Provider<Locale> localeProvider;

  private Provider<CloudRegistrationFormsViewModel> cloudRegistrationFormsViewModelProvider;

  /**
   * Scoped, so the camera model selection and QR hint screens receive the same controller.
   */
  private Provider<CameraModelController> cameraModelControllerProvider;

  /**
   * Scoped BillingManager shared by MainActivity, BillingActivity and each BillingInteractor.
   */
  private Provider<BillingManager> provideBillingManagerProvider;

  private Provider<CloudPeriodicalScaner> cloudPeriodicalScanerProvider;

  private Provider<FirebaseFirestore> provideFirestoreProvider;

  /**
   * Scoped locale string, computed once from the Context and reused by each Authentication the
   * unscoped authenticator provider builds.
   */
  private Provider<String> provideLocaleStringProvider;

  /**
   * Unscoped: each get asks AuthModule for an Authentication; read by the purchase confirmation
   * and add camera worker factories.
   */
  private Provider<Authentication> provideAuthenticatorProvider;

  /**
   * Scoped purchase DAO; read only by the two purchase-list worker factories, so no getter exposes
   * it.
   */
  private Provider<PurchaseDao> providePurchaseDaoProvider;

  /**
   * Stores the two values the direct getters need, then wires every provider; the module and
   * application arguments come only from Builder.build, which has already rejected a missing
   * Application or Locale.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam,
      AuthModule authModuleParam, ConnectionModule connectionModuleParam,
      RepositoryModule repositoryModuleParam, BillingModule billingModuleParam,
      SettingsModule settingsModuleParam, AlarmsModule alarmsModuleParam, ApiModule apiModuleParam,
      Application applicationParam, Locale localeParam) {
    this.application = applicationParam;
    this.applicationModule = applicationModuleParam;
    // Must run inside the constructor because nearly every getter and inner class reads fields it
    // assigns, and those fields are null until it returns.
    initialize(applicationModuleParam, authModuleParam, connectionModuleParam, repositoryModuleParam, billingModuleParam, settingsModuleParam, alarmsModuleParam, apiModuleParam, applicationParam, localeParam);
  }

  /**
   * Entry point: callers set application and locale and then call build, which throws if either
   * was never set.
   */
  public static ApplicationComponent.Builder builder() {
    return new DaggerApplicationComponent.Builder();
  }

  /**
   * Maps each of the four activity classes to its subcomponent factory provider; the raw Provider
   * casts are needed because, under Java generics, a Provider of a concrete factory type is not a
   * Provider of AndroidInjector.Factory.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider, MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider, ConfirmationActivity.class, (Provider) confirmationActivitySubcomponentFactoryProvider, BillingActivity.class, (Provider) billingActivitySubcomponentFactoryProvider);
  }

  /**
   * Builds a new DispatchingAndroidInjector on each call; the empty second map holds string keys,
   * so lookups go only by class. Splash, Confirmation and Billing subcomponents use this outer
   * method, so only the four activity classes are keyed for them, while
   * MainActivitySubcomponentImpl has its own seven-entry version.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.<Object>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
  }

  /**
   * Application-level view models, only alarm categories and registration forms; each subcomponent
   * rebuilds this map with its own third entry, and duplicate keys would make ImmutableMap.of
   * throw.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(AlarmCategoriesViewModel.class, (Provider) alarmCategoriesViewModelProvider, CloudRegistrationFormsViewModel.class, (Provider) cloudRegistrationFormsViewModelProvider);
  }

  /**
   * New factory per call, so each injected screen gets its own DaggerViewModelFactory over the
   * same unscoped view model providers.
   */
  private DaggerViewModelFactory getDaggerViewModelFactory() {
    return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Hands the provider itself, not an instance, to the factory; because alarmsRepositoryProvider
   * is scoped, every view model made from it sees the same AlarmsRepository.
   */
  private AlarmViewModelFactory getAlarmViewModelFactory() {
    return new AlarmViewModelFactory(alarmsRepositoryProvider);
  }

  private AlarmsViewModelFactory getAlarmsViewModelFactory() {
    return new AlarmsViewModelFactory(alarmsRepositoryProvider);
  }

  /**
   * Passes the Cloud provider rather than a Cloud, so the factory reaches Cloud through the
   * delegate only when it asks for it.
   */
  private CloudRegistrationViewModelFactory getCloudRegistrationViewModelFactory() {
    return new CloudRegistrationViewModelFactory(cloudProvider);
  }

  /**
   * Calls the module method with a freshly bound Context each time instead of reading
   * provideWorkManagerProvider; whether results are shared depends only on that module method.
   */
  private WorkManager getWorkManager() {
    return WorkManagerModule_ProvideWorkManagerFactory.provideWorkManager(getContext());
  }

  /**
   * Builds a new CameraRepository per call, constructed the same way as cameraRepositoryProvider
   * but without going through it, so ScreenVideoPager and ScreenVideo2 each get their own.
   */
  private CameraRepository getCameraRepository() {
    return new CameraRepository(provideCameraDaoProvider.get(), provideChannelsDaoProvider.get(), provideChannelStatisticsDaoProvider.get());
  }

  /**
   * Wires the graph in dependency order: a provider field must be assigned before it is passed to
   * a factory, since a field still null at that moment would be captured as null. Cyclic members
   * get DelegateFactory placeholders first and their real delegates once everything those need
   * exists. No get is called here, so nothing is instantiated until first use.
   */
  private void initialize(final ApplicationModule applicationModuleParam,
      final AuthModule authModuleParam, final ConnectionModule connectionModuleParam,
      final RepositoryModule repositoryModuleParam, final BillingModule billingModuleParam,
      final SettingsModule settingsModuleParam, final AlarmsModule alarmsModuleParam,
      final ApiModule apiModuleParam, final Application applicationParam, final Locale localeParam) {
    // Anonymous providers return a new factory object per get; the factories are inner classes, so
    // the subcomponents they build read this component's fields.
    this.splashScreenActivitySubcomponentFactoryProvider = new Provider<ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent.Factory get() {
        return new SplashScreenActivitySubcomponentFactory();
      }
    };
    this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityBindingsModule_MainActivity.MainActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingsModule_MainActivity.MainActivitySubcomponent.Factory get() {
        return new MainActivitySubcomponentFactory();
      }
    };
    this.confirmationActivitySubcomponentFactoryProvider = new Provider<ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent.Factory get() {
        return new ConfirmationActivitySubcomponentFactory();
      }
    };
    this.billingActivitySubcomponentFactoryProvider = new Provider<ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent.Factory>() {
      @Override
      public ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent.Factory get() {
        return new BillingActivitySubcomponentFactory();
      }
    };
    // Same pattern for the worker graph: each get yields a new builder, and each build a new
    // WorkerComponentImpl.
    this.workerComponentBuilderProvider = new Provider<WorkerComponent.Builder>() {
      @Override
      public WorkerComponent.Builder get() {
        return new WorkerComponentBuilder();
      }
    };
    // Remote config needs no other binding, so it can be wired first.
    this.provideRemoteConfigProvider = DoubleCheck.provider(ApplicationModule_ProvideRemoteConfigFactory.create(applicationModuleParam));
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // The database provider must exist before any DAO provider, because each DAO factory captures
    // this field's current value.
    this.provideMainDatabaseProvider = DoubleCheck.provider(RepositoryModule_ProvideMainDatabaseFactory.create(repositoryModuleParam, applicationProvider));
    this.provideCloudUsersDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideCloudUsersDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    this.provideServersDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideServersDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    this.provideChannelsDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideChannelsDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    this.provideCloudServerOfflineCapabilitiesDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideCloudServerOfflineCapabilitiesDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    this.provideTemplatesDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideTemplatesDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    this.provideTemplateChannelsDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideTemplateChannelsDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    // Unscoped: the Context is read again from the Application on each get.
    this.bindContextProvider = ApplicationModule_BindContextFactory.create(applicationModuleParam, applicationProvider);
    this.provideConnectionProvider = DoubleCheck.provider(ConnectionModule_ProvideConnectionFactory.create(connectionModuleParam));
    this.subscriptionWindowProvider = DoubleCheck.provider(SubscriptionWindow_Factory.create());
    this.provideSharedPreferencesProvider = SettingsModule_ProvideSharedPreferencesFactory.create(settingsModuleParam, bindContextProvider);
    this.provideWorkManagerProvider = WorkManagerModule_ProvideWorkManagerFactory.create(bindContextProvider);
    this.pushRecipientRegistryProvider = DoubleCheck.provider(PushRecipientRegistry_Factory.create(provideSharedPreferencesProvider, provideWorkManagerProvider));
    // Start of the cycle: empty placeholders for Cloud, the connection manager and
    // ServerRepository, so Settings and the repositories below can take them as arguments before
    // their real providers exist.
    this.cloudProvider = new DelegateFactory<Cloud>();
    this.provideCCMProvider = new DelegateFactory<CloudConnectionManager>();
    this.serverRepositoryProvider = new DelegateFactory<ServerRepository>();
    this.provideCameraDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideCameraDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    this.provideChannelStatisticsDaoProvider = DoubleCheck.provider(RepositoryModule_ProvideChannelStatisticsDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
    // Camera and template repositories are unscoped: each get makes a new repository over the
    // scoped DAOs.
    this.cameraRepositoryProvider = CameraRepository_Factory.create(provideCameraDaoProvider, provideChannelsDaoProvider, provideChannelStatisticsDaoProvider);
    this.templateRepositoryProvider = TemplateRepository_Factory.create(provideTemplatesDaoProvider, provideTemplateChannelsDaoProvider);
    // DeviceFactory also joins the cycle, through Tube, which needs Cloud.
    this.deviceFactoryProvider = new DelegateFactory<DeviceFactory>();
    this.provideAnalitycsProvider = DoubleCheck.provider(ApplicationModule_ProvideAnalitycsFactory.create(applicationModuleParam, bindContextProvider));
    // Settings is built against four still-empty delegates; that works because a DelegateFactory
    // is read only on get, and nothing calls get until after initialize returns.
    this.settingsProvider = DoubleCheck.provider(Settings_Factory.create(bindContextProvider, cloudProvider, provideConnectionProvider, provideCCMProvider, serverRepositoryProvider, cameraRepositoryProvider, templateRepositoryProvider, deviceFactoryProvider, provideAnalitycsProvider));
    this.cloudUserRepositoryProvider = CloudUserRepository_Factory.create(provideCloudUsersDaoProvider);
    // AuthorizedSession depends only on Cloud, so it too is built against the placeholder.
    this.authorizedSessionProvider = DoubleCheck.provider(AuthorizedSession_Factory.create(cloudProvider));
    this.alarmGateProvider = AlarmGate_Factory.create(authorizedSessionProvider);
    this.provideAlarmDatabaseProvider = DoubleCheck.provider(AlarmsModule_ProvideAlarmDatabaseFactory.create(alarmsModuleParam, bindContextProvider));
    // AlarmsRepository needs Cloud and is itself a Cloud dependency, which is why Cloud's delegate
    // cannot be set before this line.
    this.alarmsRepositoryProvider = DoubleCheck.provider(AlarmsRepository_Factory.create(alarmGateProvider, provideAlarmDatabaseProvider, provideWorkManagerProvider, provideSharedPreferencesProvider, cloudProvider));
    // Closes the first link: Cloud's real provider is scoped and takes Settings, DeviceFactory,
    // ServerRepository and AlarmsRepository, all assigned by now. setDelegate throws if called
    // twice, and each of the four placeholders is set exactly once in this method.
    DelegateFactory.setDelegate(cloudProvider, DoubleCheck.provider(Cloud_Factory.create(bindContextProvider, provideConnectionProvider, pushRecipientRegistryProvider, settingsProvider, deviceFactoryProvider, serverRepositoryProvider, cameraRepositoryProvider, cloudUserRepositoryProvider, alarmsRepositoryProvider)));
    this.provideConnectivityManagerProvider = ConnectionModule_ProvideConnectivityManagerFactory.create(connectionModuleParam, bindContextProvider);
    // Tube takes the Cloud placeholder, which has its delegate by now, and must be assigned before
    // DeviceFactory's delegate because that factory captures tubeProvider.
    this.tubeProvider = DoubleCheck.provider(Tube_Factory.create(cloudProvider, provideConnectivityManagerProvider));
    // DeviceFactory's delegate is unscoped, so the placeholder returns a new DeviceFactory per
    // get.
    DelegateFactory.setDelegate(deviceFactoryProvider, DeviceFactory_Factory.create(provideConnectionProvider, subscriptionWindowProvider, tubeProvider));
    // ServerRepository's delegate needs DeviceFactory, so it is set after the line above; it stays
    // unscoped as well.
    DelegateFactory.setDelegate(serverRepositoryProvider, ServerRepository_Factory.create(provideCloudUsersDaoProvider, provideServersDaoProvider, provideChannelsDaoProvider, provideCloudServerOfflineCapabilitiesDaoProvider, deviceFactoryProvider));
    // Set last of the four because the connection manager's provider takes ServerRepository, Cloud
    // and DeviceFactory; it is wrapped in DoubleCheck, so one manager is shared.
    DelegateFactory.setDelegate(provideCCMProvider, DoubleCheck.provider(ConnectionModule_ProvideCCMFactory.create(connectionModuleParam, bindContextProvider, serverRepositoryProvider, cloudProvider, deviceFactoryProvider)));
    // Scoped export manager built over WorkManager, Cloud and Tube; the export worker factory
    // reuses this same provider.
    this.archiveExportManagerProvider = DoubleCheck.provider(ArchiveExportManager_Factory.create(provideWorkManagerProvider, cloudProvider, tubeProvider));
    this.provideLocalThumbnailApiProvider = DoubleCheck.provider(ApiModule_ProvideLocalThumbnailApiFactory.create(apiModuleParam));
    this.provideRemoteThumbnailApiProvider = DoubleCheck.provider(ApiModule_ProvideRemoteThumbnailApiFactory.create(apiModuleParam));
    // View model providers are unscoped; each get builds a new view model.
    this.alarmCategoriesViewModelProvider = AlarmCategoriesViewModel_Factory.create(alarmsRepositoryProvider);
    this.localeProvider = InstanceFactory.create(localeParam);
    // The registration forms view model reads the Locale captured by the Builder.
    this.cloudRegistrationFormsViewModelProvider = CloudRegistrationFormsViewModel_Factory.create(localeProvider);
    this.cameraModelControllerProvider = DoubleCheck.provider(CameraModelController_Factory.create(bindContextProvider));
    this.provideBillingManagerProvider = DoubleCheck.provider(BillingModule_ProvideBillingManagerFactory.create(billingModuleParam, cloudProvider, provideWorkManagerProvider));
    this.cloudPeriodicalScanerProvider = DoubleCheck.provider(CloudPeriodicalScaner_Factory.create(cloudProvider));
    this.provideFirestoreProvider = DoubleCheck.provider(ApplicationModule_ProvideFirestoreFactory.create(applicationModuleParam));
    this.provideLocaleStringProvider = DoubleCheck.provider(ApplicationModule_ProvideLocaleStringFactory.create(applicationModuleParam, bindContextProvider));
    // Authentication is unscoped even though its locale string input is scoped.
    this.provideAuthenticatorProvider = AuthModule_ProvideAuthenticatorFactory.create(authModuleParam, bindContextProvider, provideSharedPreferencesProvider, provideLocaleStringProvider);
    // Assigned last because only worker factories, built later in WorkerComponentImpl, read it.
    this.providePurchaseDaoProvider = DoubleCheck.provider(RepositoryModule_ProvidePurchaseDaoFactory.create(repositoryModuleParam, provideMainDatabaseProvider));
  }

  /**
   * Injects the application object; TrassirApp receives the dispatching injector, the worker
   * builder provider, this component and remote config.
   */
  @Override
  public void inject(TrassirApp app) {
    injectTrassirApp(app);
  }

  /**
   * Returns the single database every DAO was taken from.
   */
  @Override
  public MainDatabase getDatabase() {
    return provideMainDatabaseProvider.get();
  }

  /**
   * Builds a new ServerRepository per call, with a new DeviceFactory from getDeviceFactory,
   * instead of reading serverRepositoryProvider; two calls return different objects.
   */
  @Override
  public ServerRepository getServerRepository() {
    return new ServerRepository(provideCloudUsersDaoProvider.get(), provideServersDaoProvider.get(), provideChannelsDaoProvider.get(), provideCloudServerOfflineCapabilitiesDaoProvider.get(), getDeviceFactory());
  }

  /**
   * New TemplateRepository per call over the two scoped template DAOs.
   */
  @Override
  public TemplateRepository getTemplateRepository() {
   return new TemplateRepository(provideTemplatesDaoProvider.get(), provideTemplateChannelsDaoProvider.get());
  }

  /**
   * The scoped connection manager; its delegate is always set by the time the constructor returns.
   */
  @Override
  public CloudConnectionManager getCloudConnectionManager() {
    return provideCCMProvider.get();
  }

  /**
   * New DeviceFactory per call; Tube is passed lazily, so Tube and through it Cloud are not
   * touched until the factory first asks for it, and that Lazy then keeps returning the same Tube.
   */
  @Override
  public DeviceFactory getDeviceFactory() {
    return new DeviceFactory(provideConnectionProvider.get(), subscriptionWindowProvider.get(), DoubleCheck.lazy(tubeProvider));
  }

  @Override
  public Settings getSettings() {
    return settingsProvider.get();
  }

  @Override
  public Connection getConnection() {
    return provideConnectionProvider.get();
  }

  /**
   * Calls the module bind method directly on the stored Application, with the same result source
   * as bindContextProvider but no provider in between.
   */
  @Override
  public Context getContext() {
    return ApplicationModule_BindContextFactory.bindContext(applicationModule, application);
  }

  /**
   * Reads through the Cloud delegate; the first call builds Cloud and any scoped dependencies not
   * yet built, such as Settings and AlarmsRepository.
   */
  @Override
  public Cloud getCloud() {
    return cloudProvider.get();
  }

  @Override
  public ArchiveExportManager getArchiveExportManager() {
    return archiveExportManagerProvider.get();
  }

  /**
   * Exposes the scoped Settings provider itself, so callers can defer building Settings; every get
   * returns the same object.
   */
  @Override
  public Provider<Settings> getSettingsProvider() {
    return settingsProvider;
  }

  @Override
  public SubscriptionWindow getSubscriptionWindow() {
    return subscriptionWindowProvider.get();
  }

  @Override
  public ThumbnailApi getLocalThumbnailApi() {
    return provideLocalThumbnailApiProvider.get();
  }

  @Override
  public ThumbnailApi getRemoteThumbnailApi() {
    return provideRemoteThumbnailApiProvider.get();
  }

  /**
   * Fragment and dialog injection entry points: each inject delegates to a private helper that
   * sets the target's members and returns it.
   */
  @Override
  public void inject(ScreenAlarmCategories fragment) {
    injectScreenAlarmCategories(fragment);
  }

  @Override
  public void inject(ScreenAlarmContent fragment) {
    injectScreenAlarmContent(fragment);
  }

  @Override
  public void inject(ScreenAlarms rootView) {
    injectScreenAlarms(rootView);
  }

  @Override
  public void inject(ScreenAlarmDetails fragment) {
    injectScreenAlarmDetails(fragment);
  }

  @Override
  public void inject(ScreenCloudRegistrationForms container) {
    injectScreenCloudRegistrationForms(container);
  }

  @Override
  public void inject(AccountTypeFragment fragment) {
    injectAccountTypeFragment(fragment);
  }

  @Override
  public void inject(UserDataFragment fragment) {
    injectUserDataFragment(fragment);
  }

  @Override
  public void inject(ScreenCloudRegistration fragment) {
    injectScreenCloudRegistration(fragment);
  }

  @Override
  public void inject(ScreenAddManually fragment) {
    injectScreenAddManually(fragment);
  }

  @Override
  public void inject(ScreenCameraAdded fragment) {
    injectScreenCameraAdded(fragment);
  }

  @Override
  public void inject(ScreenCameraModelSelection fragment) {
    injectScreenCameraModelSelection(fragment);
  }

  @Override
  public void inject(ScreenQrHint fragment) {
    injectScreenQrHint(fragment);
  }

  @Override
  public void inject(ScreenHotspotSetupProgress fragment) {
    injectScreenHotspotSetupProgress(fragment);
  }

  @Override
  public void inject(ScreenVideoPager fragment) {
    injectScreenVideoPager(fragment);
  }

  @Override
  public void inject(ScreenVideo2 fragment) {
    injectScreenVideo2(fragment);
  }

  @Override
  public void inject(EnableTrialDialog dialog) {
    injectEnableTrialDialog(dialog);
  }

  /**
   * The app receives workerComponentBuilderProvider as a provider, so it can build a new worker
   * component whenever it asks, plus this component itself as appComponent.
   */
  private TrassirApp injectTrassirApp(TrassirApp instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    TrassirApp_MembersInjector.injectWorkerComponent(instance, workerComponentBuilderProvider);
    TrassirApp_MembersInjector.injectAppComponent(instance, this);
    TrassirApp_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * The alarm categories screen gets the general view model factory, whose map holds
   * AlarmCategoriesViewModel.
   */
  private ScreenAlarmCategories injectScreenAlarmCategories(ScreenAlarmCategories instance) {
    ScreenAlarmCategories_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
    return instance;
  }

  /**
   * Content and details screens share the alarm view model factory type, but each injection builds
   * a separate factory over the one scoped AlarmsRepository.
   */
  private ScreenAlarmContent injectScreenAlarmContent(ScreenAlarmContent instance) {
    ScreenAlarmContent_MembersInjector.injectViewModelFactory(instance, getAlarmViewModelFactory());
    return instance;
  }

  /**
   * The alarm list uses a different factory type from the content screens, over the same
   * repository provider.
   */
  private ScreenAlarms injectScreenAlarms(ScreenAlarms instance) {
    ScreenAlarms_MembersInjector.injectViewModelFactory(instance, getAlarmsViewModelFactory());
    return instance;
  }

  private ScreenAlarmDetails injectScreenAlarmDetails(ScreenAlarmDetails instance) {
    ScreenAlarmDetails_MembersInjector.injectViewModelFactory(instance, getAlarmViewModelFactory());
    return instance;
  }

  /**
   * Each registration form screen gets a new general factory; its map holds
   * CloudRegistrationFormsViewModel, built with the Builder's Locale.
   */
  private ScreenCloudRegistrationForms injectScreenCloudRegistrationForms(
      ScreenCloudRegistrationForms instance) {
    ScreenCloudRegistrationForms_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
    return instance;
  }

  private AccountTypeFragment injectAccountTypeFragment(AccountTypeFragment instance) {
    AccountTypeFragment_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
    return instance;
  }

  /**
   * Besides the view model factory, this fragment also receives the scoped remote config.
   */
  private UserDataFragment injectUserDataFragment(UserDataFragment instance) {
    UserDataFragment_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
    UserDataFragment_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
    return instance;
  }

  /**
   * The registration screen uses the Cloud-based factory rather than the map-based one.
   */
  private ScreenCloudRegistration injectScreenCloudRegistration(ScreenCloudRegistration instance) {
    ScreenCloudRegistration_MembersInjector.injectViewModelFactory(instance, getCloudRegistrationViewModelFactory());
    return instance;
  }

  /**
   * Cloud and Settings are the shared instances, while WorkManager comes from a fresh module call.
   */
  private ScreenAddManually injectScreenAddManually(ScreenAddManually instance) {
    ScreenAddManually_MembersInjector.injectCloud(instance, cloudProvider.get());
    ScreenAddManually_MembersInjector.injectSettings(instance, settingsProvider.get());
    ScreenAddManually_MembersInjector.injectWorkManager(instance, getWorkManager());
    return instance;
  }

  /**
   * Same three members as the manual add screen, from the same sources.
   */
  private ScreenCameraAdded injectScreenCameraAdded(ScreenCameraAdded instance) {
    ScreenCameraAdded_MembersInjector.injectCloud(instance, cloudProvider.get());
    ScreenCameraAdded_MembersInjector.injectSettings(instance, settingsProvider.get());
    ScreenCameraAdded_MembersInjector.injectWorkManager(instance, getWorkManager());
    return instance;
  }

  /**
   * Both hotspot setup screens receive the one scoped CameraModelController.
   */
  private ScreenCameraModelSelection injectScreenCameraModelSelection(
      ScreenCameraModelSelection instance) {
    ScreenCameraModelSelection_MembersInjector.injectModelsController(instance, cameraModelControllerProvider.get());
    return instance;
  }

  private ScreenQrHint injectScreenQrHint(ScreenQrHint instance) {
    ScreenQrHint_MembersInjector.injectCameraModelController(instance, cameraModelControllerProvider.get());
    return instance;
  }

  /**
   * HotspotManager has no binding here and is constructed with new on each injection, so no two
   * screens share one.
   */
  private ScreenHotspotSetupProgress injectScreenHotspotSetupProgress(
      ScreenHotspotSetupProgress instance) {
    ScreenHotspotSetupProgress_MembersInjector.injectHotspotManager(instance, new HotspotManager());
    ScreenHotspotSetupProgress_MembersInjector.injectWorkManager(instance, getWorkManager());
    return instance;
  }

  /**
   * Each video screen gets the shared Cloud and its own new CameraRepository from
   * getCameraRepository.
   */
  private ScreenVideoPager injectScreenVideoPager(ScreenVideoPager instance) {
    ScreenVideoPager_MembersInjector.injectCloud(instance, cloudProvider.get());
    ScreenVideoPager_MembersInjector.injectCameraRepository(instance, getCameraRepository());
    return instance;
  }

  private ScreenVideo2 injectScreenVideo2(ScreenVideo2 instance) {
    ScreenVideo2_MembersInjector.injectCloud(instance, cloudProvider.get());
    ScreenVideo2_MembersInjector.injectCameraRepository(instance, getCameraRepository());
    return instance;
  }

  /**
   * Only Cloud is injected into the trial dialog.
   */
  private EnableTrialDialog injectEnableTrialDialog(EnableTrialDialog instance) {
    EnableTrialDialog_MembersInjector.injectCloud(instance, cloudProvider.get());
    return instance;
  }

  /**
   * Collects the two runtime inputs; setters reject null at once and build rejects any input that
   * was never set, so the component never holds a null Application or Locale. Modules are always
   * new instances, so a caller cannot supply its own.
   */
  private static final class Builder implements ApplicationComponent.Builder {
    private Application application;

    private Locale locale;

    @Override
    public DaggerApplicationComponent.Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public DaggerApplicationComponent.Builder locale(Locale locale) {
      this.locale = Preconditions.checkNotNull(locale);
      return this;
    }

    @Override
    public ApplicationComponent build() {
      // Throws IllegalStateException naming the missing type if application or locale was never
      // called.
      Preconditions.checkBuilderRequirement(application, Application.class);
      Preconditions.checkBuilderRequirement(locale, Locale.class);
      // Eight modules are created here with no-argument constructors and passed in parameter
      // order.
      return new DaggerApplicationComponent(new ApplicationModule(), new AuthModule(), new ConnectionModule(), new RepositoryModule(), new BillingModule(), new SettingsModule(), new AlarmsModule(), new ApiModule(), application, locale);
    }
  }

  /**
   * Each build returns a new WorkerComponentImpl; no state is kept between builds.
   */
  private final class WorkerComponentBuilder implements WorkerComponent.Builder {
    @Override
    public WorkerComponent build() {
      return new WorkerComponentImpl();
    }
  }

  /**
   * Holds one assisted-factory provider per worker class; all of them are built over the outer
   * component's providers, so workers share its singletons.
   */
  private final class WorkerComponentImpl implements WorkerComponent {
    private Provider<PurchaseConfirmationWorker_AssistedFactory> purchaseConfirmationWorker_AssistedFactoryProvider;

    private Provider<RemoveUnconfirmedPurchasesWorker_AssistedFactory> removeUnconfirmedPurchasesWorker_AssistedFactoryProvider;

    private Provider<SaveUnconfirmedPurchasesWorker_AssistedFactory> saveUnconfirmedPurchasesWorker_AssistedFactoryProvider;

    private Provider<UpdatePushRecipientWorker_AssistedFactory> updatePushRecipientWorker_AssistedFactoryProvider;

    private Provider<UpdateAlarmStatus_AssistedFactory> updateAlarmStatus_AssistedFactoryProvider;

    private Provider<BatchUpdateAlarmStatusWorker_AssistedFactory> batchUpdateAlarmStatusWorker_AssistedFactoryProvider;

    private Provider<ArchiveExportWorker_AssistedFactory> archiveExportWorker_AssistedFactoryProvider;

    private Provider<SurveyNotificationWorker_AssistedFactory> surveyNotificationWorker_AssistedFactoryProvider;

    private Provider<EditCameraWorker_AssistedFactory> editCameraWorker_AssistedFactoryProvider;

    private Provider<AddCameraWorker_AssistedFactory> addCameraWorker_AssistedFactoryProvider;

    private WorkerComponentImpl() {
      initialize();
    }

    private Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> getMapOfClassOfAndProviderOfChildWorkerFactory(
        ) {
      // Keyed by worker class; the expected size 11 matches the eleven puts, and a duplicate key
      // would make build throw. RevokePushRecipientWorker's factory has no field and is created
      // inline each time the map is built.
      return ImmutableMap.<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>builderWithExpectedSize(11)
          .put(PurchaseConfirmationWorker.class, (Provider) purchaseConfirmationWorker_AssistedFactoryProvider)
          .put(RemoveUnconfirmedPurchasesWorker.class, (Provider) removeUnconfirmedPurchasesWorker_AssistedFactoryProvider)
          .put(SaveUnconfirmedPurchasesWorker.class, (Provider) saveUnconfirmedPurchasesWorker_AssistedFactoryProvider)
          .put(UpdatePushRecipientWorker.class, (Provider) updatePushRecipientWorker_AssistedFactoryProvider)
          .put(RevokePushRecipientWorker.class, (Provider) RevokePushRecipientWorker_AssistedFactory_Factory.create())
          .put(UpdateAlarmStatus.class, (Provider) updateAlarmStatus_AssistedFactoryProvider)
          .put(BatchUpdateAlarmStatusWorker.class, (Provider) batchUpdateAlarmStatusWorker_AssistedFactoryProvider)
          .put(ArchiveExportWorker.class, (Provider) archiveExportWorker_AssistedFactoryProvider)
          .put(SurveyNotificationWorker.class, (Provider) surveyNotificationWorker_AssistedFactoryProvider)
          .put(EditCameraWorker.class, (Provider) editCameraWorker_AssistedFactoryProvider)
          .put(AddCameraWorker.class, (Provider) addCameraWorker_AssistedFactoryProvider)
          .build();
    }

    /**
     * None of these factory providers is scoped, so each get yields a new assisted factory; their
     * inputs are the outer providers, such as the scoped purchase DAO and AlarmsRepository.
     */
    private void initialize() {
      this.purchaseConfirmationWorker_AssistedFactoryProvider = PurchaseConfirmationWorker_AssistedFactory_Factory.create(provideAuthenticatorProvider);
      // Remove and save purchase workers share the one scoped purchase DAO.
      this.removeUnconfirmedPurchasesWorker_AssistedFactoryProvider = RemoveUnconfirmedPurchasesWorker_AssistedFactory_Factory.create(providePurchaseDaoProvider);
      this.saveUnconfirmedPurchasesWorker_AssistedFactoryProvider = SaveUnconfirmedPurchasesWorker_AssistedFactory_Factory.create(providePurchaseDaoProvider);
      this.updatePushRecipientWorker_AssistedFactoryProvider = UpdatePushRecipientWorker_AssistedFactory_Factory.create(authorizedSessionProvider);
      this.updateAlarmStatus_AssistedFactoryProvider = UpdateAlarmStatus_AssistedFactory_Factory.create(alarmsRepositoryProvider);
      this.batchUpdateAlarmStatusWorker_AssistedFactoryProvider = BatchUpdateAlarmStatusWorker_AssistedFactory_Factory.create(alarmsRepositoryProvider);
      this.archiveExportWorker_AssistedFactoryProvider = ArchiveExportWorker_AssistedFactory_Factory.create(provideWorkManagerProvider, archiveExportManagerProvider, cloudProvider);
      this.surveyNotificationWorker_AssistedFactoryProvider = SurveyNotificationWorker_AssistedFactory_Factory.create(provideWorkManagerProvider);
      this.editCameraWorker_AssistedFactoryProvider = EditCameraWorker_AssistedFactory_Factory.create(cloudProvider);
      this.addCameraWorker_AssistedFactoryProvider = AddCameraWorker_AssistedFactory_Factory.create(provideAuthenticatorProvider, cloudProvider, settingsProvider);
    }

    /**
     * Builds a new FactoryOfWorkerFactories over a freshly built map on each call.
     */
    @Override
    public FactoryOfWorkerFactories factory() {
      return new FactoryOfWorkerFactories(getMapOfClassOfAndProviderOfChildWorkerFactory());
    }
  }

  /**
   * Rejects a null activity before building the subcomponent, as do the other activity and
   * fragment factories.
   */
  private final class SplashScreenActivitySubcomponentFactory implements ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent.Factory {
    @Override
    public ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent create(SplashScreenActivity splashScreenActivity) {
      Preconditions.checkNotNull(splashScreenActivity);
      return new SplashScreenActivitySubcomponentImpl(splashScreenActivity);
    }
  }

  /**
   * Holds nothing: the activity argument is unused, and injection draws only on outer providers.
   */
  private final class SplashScreenActivitySubcomponentImpl implements ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent {
    private SplashScreenActivitySubcomponentImpl(SplashScreenActivity splashScreenActivity) {
    }

    @Override
    public void inject(SplashScreenActivity activity) {
      injectSplashScreenActivity(activity);
    }

    /**
     * Uses the outer, activity-only dispatching injector, then injects the shared Connection and
     * Settings.
     */
    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      SplashScreenActivity_MembersInjector.injectConnection(instance, provideConnectionProvider.get());
      SplashScreenActivity_MembersInjector.injectSettings(instance, settingsProvider.get());
      return instance;
    }
  }

  private final class MainActivitySubcomponentFactory implements ActivityBindingsModule_MainActivity.MainActivitySubcomponent.Factory {
    @Override
    public ActivityBindingsModule_MainActivity.MainActivitySubcomponent create(MainActivity mainActivity) {
      Preconditions.checkNotNull(mainActivity);
      return new MainActivitySubcomponentImpl(mainActivity);
    }
  }

  /**
   * Adds fragment subcomponents for three screens, so fragments hosted in MainActivity can be
   * dispatched, while the other activities' injectors know only activity classes.
   */
  private final class MainActivitySubcomponentImpl implements ActivityBindingsModule_MainActivity.MainActivitySubcomponent {
    private Provider<FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent.Factory> screenChannelTariffChange2SubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent.Factory> screenLegalEntityBillingSubcomponentFactoryProvider;

    private Provider<FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent.Factory> screenLegalUserPaymentDetailsSubcomponentFactoryProvider;

    private MainActivitySubcomponentImpl(MainActivity mainActivity) {
      initialize(mainActivity);
    }

    /**
     * Seven entries: the four activity factory providers from the outer component plus three
     * fragment factories, matching the expected size.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(7)
          .put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(ConfirmationActivity.class, (Provider) confirmationActivitySubcomponentFactoryProvider)
          .put(BillingActivity.class, (Provider) billingActivitySubcomponentFactoryProvider)
          .put(ScreenChannelTariffChange2.class, (Provider) screenChannelTariffChange2SubcomponentFactoryProvider)
          .put(ScreenLegalEntityBilling.class, (Provider) screenLegalEntityBillingSubcomponentFactoryProvider)
          .put(ScreenLegalUserPaymentDetails.class, (Provider) screenLegalUserPaymentDetailsSubcomponentFactoryProvider)
          .build();
    }

    /**
     * Shadows the outer method so that MainActivity's injector also reaches the three fragment
     * subcomponents.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.<Object>newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), ImmutableMap.of());
    }

    /**
     * Each fragment factory provider returns a new factory per get; the factories are inner
     * classes of this subcomponent and read its and the outer component's fields.
     */
    private void initialize(MainActivity mainActivity) {
      this.screenChannelTariffChange2SubcomponentFactoryProvider = new Provider<FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent.Factory>() {
        @Override
        public FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent.Factory get() {
          return new ScreenChannelTariffChange2SubcomponentFactory();
        }
      };
      this.screenLegalEntityBillingSubcomponentFactoryProvider = new Provider<FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent.Factory get() {
          return new ScreenLegalEntityBillingSubcomponentFactory();
        }
      };
      this.screenLegalUserPaymentDetailsSubcomponentFactoryProvider = new Provider<FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent.Factory>() {
        @Override
        public FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent.Factory get() {
          return new ScreenLegalUserPaymentDetailsSubcomponentFactory();
        }
      };
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Tube is the only member injected lazily, so MainActivity can delay building it; every other
     * member is resolved at injection, which builds Cloud, Settings and the connection manager if
     * they do not exist yet.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      MainActivity_MembersInjector.injectBillingManager(instance, provideBillingManagerProvider.get());
      MainActivity_MembersInjector.injectRemoteConfig(instance, provideRemoteConfigProvider.get());
      MainActivity_MembersInjector.injectTube(instance, DoubleCheck.lazy(tubeProvider));
      MainActivity_MembersInjector.injectMConnection(instance, provideConnectionProvider.get());
      MainActivity_MembersInjector.injectMCloud(instance, cloudProvider.get());
      MainActivity_MembersInjector.injectCloudPeriodicalScanner(instance, cloudPeriodicalScanerProvider.get());
      MainActivity_MembersInjector.injectCloudConnectionManager(instance, provideCCMProvider.get());
      MainActivity_MembersInjector.injectMSubscriptionWindow(instance, subscriptionWindowProvider.get());
      MainActivity_MembersInjector.injectMSettings(instance, settingsProvider.get());
      // WorkManager alone comes from a fresh module call rather than a scoped provider.
      MainActivity_MembersInjector.injectMWorkManager(instance, getWorkManager());
      MainActivity_MembersInjector.injectMFirestore(instance, provideFirestoreProvider.get());
      MainActivity_MembersInjector.injectAlarmsRepository(instance, alarmsRepositoryProvider.get());
      return instance;
    }

    private final class ScreenChannelTariffChange2SubcomponentFactory implements FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent.Factory {
      @Override
      public FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent create(ScreenChannelTariffChange2 screen) {
        Preconditions.checkNotNull(screen);
        return new ScreenChannelTariffChange2SubcomponentImpl(screen);
      }
    }

    /**
     * Per-fragment subcomponent that binds the screen itself so the channel id can be derived from
     * it.
     */
    private final class ScreenChannelTariffChange2SubcomponentImpl implements FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent {
      private Provider<ScreenChannelTariffChange2> screenProvider;

      private Provider<ChannelId> provideChannelIdProvider;

      private Provider<ChannelTariffChangeViewModel> channelTariffChangeViewModelProvider;

      private ScreenChannelTariffChange2SubcomponentImpl(ScreenChannelTariffChange2 screen) {
        initialize(screen);
      }

      /**
       * Adds ChannelTariffChangeViewModel to the two application-level entries, so a factory from
       * here can build all three, unlike the outer one.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
          ) {
        return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(AlarmCategoriesViewModel.class, (Provider) alarmCategoriesViewModelProvider, CloudRegistrationFormsViewModel.class, (Provider) cloudRegistrationFormsViewModelProvider, ChannelTariffChangeViewModel.class, (Provider) channelTariffChangeViewModelProvider);
      }

      private DaggerViewModelFactory getDaggerViewModelFactory() {
        return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
      }

      /**
       * screenProvider must be assigned before the channel id provider, which captures it; neither
       * provider is scoped, so nothing here caches the id.
       */
      private void initialize(ScreenChannelTariffChange2 screen) {
        this.screenProvider = InstanceFactory.<ScreenChannelTariffChange2>create(screen);
        this.provideChannelIdProvider = ChannelTariffChangeModule_ProvideChannelIdFactory.create(screenProvider);
        this.channelTariffChangeViewModelProvider = ChannelTariffChangeViewModel_Factory.create(provideChannelIdProvider, cloudProvider, settingsProvider, provideAnalitycsProvider);
      }

      @Override
      public void inject(ScreenChannelTariffChange2 fragment) {
        injectScreenChannelTariffChange2(fragment);
      }

      /**
       * Gets a view model factory that knows the tariff view model, plus the shared Settings.
       */
      private ScreenChannelTariffChange2 injectScreenChannelTariffChange2(
          ScreenChannelTariffChange2 instance) {
        ScreenChannelTariffChange2_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
        ScreenChannelTariffChange2_MembersInjector.injectSettings(instance, settingsProvider.get());
        return instance;
      }
    }

    private final class ScreenLegalEntityBillingSubcomponentFactory implements FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent.Factory {
      @Override
      public FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent create(ScreenLegalEntityBilling screen) {
        Preconditions.checkNotNull(screen);
        return new ScreenLegalEntityBillingSubcomponentImpl(screen);
      }
    }

    /**
     * Needs no screen binding: its view model depends only on Cloud.
     */
    private final class ScreenLegalEntityBillingSubcomponentImpl implements FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent {
      private Provider<LegalEntityBillingViewModel> legalEntityBillingViewModelProvider;

      private ScreenLegalEntityBillingSubcomponentImpl(ScreenLegalEntityBilling screen) {
        initialize(screen);
      }

      /**
       * Adds LegalEntityBillingViewModel as the third entry beside the two application-level view
       * models.
       */
      private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
          ) {
        return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(AlarmCategoriesViewModel.class, (Provider) alarmCategoriesViewModelProvider, CloudRegistrationFormsViewModel.class, (Provider) cloudRegistrationFormsViewModelProvider, LegalEntityBillingViewModel.class, (Provider) legalEntityBillingViewModelProvider);
      }

      private DaggerViewModelFactory getDaggerViewModelFactory() {
        return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
      }

      private void initialize(ScreenLegalEntityBilling screen) {
        this.legalEntityBillingViewModelProvider = LegalEntityBillingViewModel_Factory.create(cloudProvider);
      }

      @Override
      public void inject(ScreenLegalEntityBilling screen) {
        injectScreenLegalEntityBilling(screen);
      }

      private ScreenLegalEntityBilling injectScreenLegalEntityBilling(ScreenLegalEntityBilling instance) {
        ScreenLegalEntityBilling_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
        return instance;
      }
    }

    private final class ScreenLegalUserPaymentDetailsSubcomponentFactory implements FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent.Factory {
      @Override
      public FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent create(
          ScreenLegalUserPaymentDetails screen) {
        Preconditions.checkNotNull(screen);
        return new ScreenLegalUserPaymentDetailsSubcomponentImpl(screen);
      }
    }

    /**
     * Account info comes from Cloud through an unscoped provider, so each view model built
     * receives freshly provided account info.
     */
    private final class ScreenLegalUserPaymentDetailsSubcomponentImpl implements FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent {
      private Provider<LegalAccountInfo> provideLegalAccountInfoProvider;

      private Provider<LegalUserPaymentDetailsViewModel> legalUserPaymentDetailsViewModelProvider;

      private ScreenLegalUserPaymentDetailsSubcomponentImpl(ScreenLegalUserPaymentDetails screen) {
        initialize(screen);
      }

      private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
          ) {
        return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(AlarmCategoriesViewModel.class, (Provider) alarmCategoriesViewModelProvider, CloudRegistrationFormsViewModel.class, (Provider) cloudRegistrationFormsViewModelProvider, LegalUserPaymentDetailsViewModel.class, (Provider) legalUserPaymentDetailsViewModelProvider);
      }

      private DaggerViewModelFactory getDaggerViewModelFactory() {
        return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
      }

      /**
       * The view model provider captures the account info provider, so that field must be set
       * first.
       */
      private void initialize(ScreenLegalUserPaymentDetails screen) {
        this.provideLegalAccountInfoProvider = LegalUserPaymentDetailsModule_ProvideLegalAccountInfoFactory.create(cloudProvider);
        this.legalUserPaymentDetailsViewModelProvider = LegalUserPaymentDetailsViewModel_Factory.create(provideLegalAccountInfoProvider);
      }

      @Override
      public void inject(ScreenLegalUserPaymentDetails screen) {
        injectScreenLegalUserPaymentDetails(screen);
      }

      private ScreenLegalUserPaymentDetails injectScreenLegalUserPaymentDetails(
          ScreenLegalUserPaymentDetails instance) {
        ScreenLegalUserPaymentDetails_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
        return instance;
      }
    }
  }

  private final class ConfirmationActivitySubcomponentFactory implements ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent.Factory {
    @Override
    public ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent create(ConfirmationActivity confirmationActivity) {
      Preconditions.checkNotNull(confirmationActivity);
      return new ConfirmationActivitySubcomponentImpl(confirmationActivity);
    }
  }

  /**
   * Binds the activity so the confirmation Uri can be provided from it, then feeds that Uri to the
   * confirmation view model.
   */
  private final class ConfirmationActivitySubcomponentImpl implements ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent {
    private Provider<ConfirmationActivity> activityProvider;

    private Provider<Uri> provideConfirmationUriProvider;

    private Provider<ConfirmationViewModel> confirmationViewModelProvider;

    private ConfirmationActivitySubcomponentImpl(ConfirmationActivity confirmationActivity) {
      initialize(confirmationActivity);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // Adds ConfirmationViewModel as the third entry beside the two application-level view
      // models.
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(AlarmCategoriesViewModel.class, (Provider) alarmCategoriesViewModelProvider, CloudRegistrationFormsViewModel.class, (Provider) cloudRegistrationFormsViewModelProvider, ConfirmationViewModel.class, (Provider) confirmationViewModelProvider);
    }

    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * activityProvider, then the Uri provider, then the view model provider: each captures the one
     * before it, so reordering would capture null.
     */
    private void initialize(ConfirmationActivity confirmationActivity) {
      this.activityProvider = InstanceFactory.<ConfirmationActivity>create(confirmationActivity);
      this.provideConfirmationUriProvider = ConfirmationModule_ProvideConfirmationUriFactory.create(activityProvider);
      this.confirmationViewModelProvider = ConfirmationViewModel_Factory.create(provideConfirmationUriProvider);
    }

    @Override
    public void inject(ConfirmationActivity activity) {
      injectConfirmationActivity(activity);
    }

    /**
     * Uses the outer activity-only injector and a view model factory that includes
     * ConfirmationViewModel.
     */
    private ConfirmationActivity injectConfirmationActivity(ConfirmationActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      ConfirmationActivity_MembersInjector.injectViewModelFactory(instance, getDaggerViewModelFactory());
      return instance;
    }
  }

  private final class BillingActivitySubcomponentFactory implements ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent.Factory {
    @Override
    public ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent create(BillingActivity billingActivity) {
      Preconditions.checkNotNull(billingActivity);
      return new BillingActivitySubcomponentImpl(billingActivity);
    }
  }

  /**
   * Interactor and presenter are scoped to this subcomponent, which dagger.android builds per
   * injection, so one BillingActivity gets one pair while the BillingManager stays the outer
   * shared one.
   */
  private final class BillingActivitySubcomponentImpl implements ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent {
    private Provider<BillingInteractor> billingInteractorProvider;

    private Provider<BillingPresenter> billingPresenterProvider;

    private BillingActivitySubcomponentImpl(BillingActivity billingActivity) {
      initialize(billingActivity);
    }

    private void initialize(BillingActivity billingActivity) {
      this.billingInteractorProvider = DoubleCheck.provider(BillingInteractor_Factory.create(cloudProvider, provideBillingManagerProvider));
      // The raw cast adapts the interactor provider's generic type to the parameter the presenter
      // factory declares; BillingDoorway's factory is created inline and unscoped.
      this.billingPresenterProvider = DoubleCheck.provider(BillingPresenter_Factory.create((Provider) billingInteractorProvider, cloudProvider, BillingDoorway_Factory.create()));
    }

    @Override
    public void inject(BillingActivity activity) {
      injectBillingActivity(activity);
    }

    /**
     * Presenter and BillingManager are injected separately, though the presenter's interactor is
     * built over the same scoped BillingManager provider.
     */
    private BillingActivity injectBillingActivity(BillingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BillingActivity_MembersInjector.injectPresenter(instance, billingPresenterProvider.get());
      BillingActivity_MembersInjector.injectBillingManager(instance, provideBillingManagerProvider.get());
      BillingActivity_MembersInjector.injectAnalytics(instance, provideAnalitycsProvider.get());
      return instance;
    }
  }
}

/*
 * Dagger members injector that fills a BillingActivity's injected fields from four providers. A
 * component calls create with the providers, then injectMembers on each activity instance; the
 * static inject methods also let generated code set one field on its own. The base
 * DaggerAppCompatActivity injector is filled first, then the presenter, the BillingManager and
 * FirebaseAnalytics are written straight into the activity's package-visible fields.
 */
package dssl.client.billing;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class BillingActivity_MembersInjector implements MembersInjector<BillingActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<BillingContracts.IBillingPresenter> presenterProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public BillingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BillingContracts.IBillingPresenter> presenterProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.presenterProvider = presenterProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BillingActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BillingContracts.IBillingPresenter> presenterProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    return new BillingActivity_MembersInjector(
        androidInjectorProvider, presenterProvider, billingManagerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BillingActivity instance) {
    // Each provider's get() is called on every injectMembers, so whether the activity gets a
    // shared or a new object depends on that provider's scope, not on this class.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectBillingManager(instance, billingManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Plain field assignment with no null check, so the activity field must be visible to this
   * package.
   */
  public static void injectPresenter(BillingActivity instance,
      BillingContracts.IBillingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectBillingManager(BillingActivity instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectAnalytics(BillingActivity instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }
}

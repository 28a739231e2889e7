/*
 * Registers the injector for BillingActivity. The @Binds method puts the subcomponent's factory
 * into the map of injector factories, keyed by the activity class. The ActivityScope subcomponent
 * injects the activity with bindings from dssl.client.billing.BillingModule.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.billing.BillingActivity;
import dssl.client.di.scopes.ActivityScope;

/**
 * Injector of BillingActivity (ActivityBindingsModule.billingActivity).
 */
@dagger.Module(subcomponents = ActivityBindingsModule_BillingActivity.BillingActivitySubcomponent.class)
public abstract class ActivityBindingsModule_BillingActivity {
  /**
   * The constructor is private because the module only holds abstract bindings and is never
   * instantiated.
   */
  private ActivityBindingsModule_BillingActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BillingActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BillingActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = dssl.client.billing.BillingModule.class
  )
  @ActivityScope
  public interface BillingActivitySubcomponent extends AndroidInjector<BillingActivity> {
    /**
     * create takes the BillingActivity instance and returns the subcomponent that injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BillingActivity> {
    }
  }
}

/*
 * Registers the injector for ConfirmationActivity. The @Binds method adds the subcomponent factory
 * to the injector-factory map under the activity's class. The subcomponent is ActivityScope and
 * injects with bindings from ConfirmationModule in the confirmation screen package.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.di.scopes.ActivityScope;
import dssl.client.screens.cloud.confirmation.ConfirmationActivity;
import dssl.client.screens.cloud.confirmation.ConfirmationModule;

/**
 * Injector of ConfirmationActivity (ActivityBindingsModule.confirmationActivity).
 */
@dagger.Module(subcomponents = ActivityBindingsModule_ConfirmationActivity.ConfirmationActivitySubcomponent.class)
public abstract class ActivityBindingsModule_ConfirmationActivity {
  /**
   * The private constructor blocks instances, since the module holds only an abstract binding.
   */
  private ActivityBindingsModule_ConfirmationActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ConfirmationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConfirmationActivitySubcomponent.Factory builder);

  @Subcomponent(
      modules = ConfirmationModule.class
  )
  @ActivityScope
  public interface ConfirmationActivitySubcomponent extends AndroidInjector<ConfirmationActivity> {
    /**
     * The factory's create method receives the ConfirmationActivity being injected and returns its
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConfirmationActivity> {
    }
  }
}

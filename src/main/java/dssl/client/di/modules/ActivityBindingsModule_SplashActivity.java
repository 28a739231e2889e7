/*
 * Registers SplashScreenActivity's injector by adding the subcomponent factory to the
 * injector-factory map under the activity class.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.di.scopes.ActivityScope;
import dssl.client.screens.SplashScreenActivity;

/**
 * Injector of SplashScreenActivity (ActivityBindingsModule.splashActivity).
 */
@dagger.Module(subcomponents = ActivityBindingsModule_SplashActivity.SplashScreenActivitySubcomponent.class)
public abstract class ActivityBindingsModule_SplashActivity {
  /**
   * The private constructor keeps this abstract holder of a binding from being instantiated.
   */
  private ActivityBindingsModule_SplashActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SplashScreenActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashScreenActivitySubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules. It can inject only bindings it inherits from its parent
   * component.
   */
  @Subcomponent
  @ActivityScope
  public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashScreenActivity> {
    }
  }
}

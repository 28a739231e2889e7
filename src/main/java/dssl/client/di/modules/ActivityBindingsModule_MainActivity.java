/*
 * Adds the factory of MainActivity's subcomponent to the injector-factory map, keyed by the
 * MainActivity class, so the activity can be injected through that map.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.MainActivity;
import dssl.client.di.scopes.ActivityScope;

/**
 * Injector of MainActivity (ActivityBindingsModule.mainActivity); its subcomponent holds the fragment injectors.
 */
@dagger.Module(subcomponents = ActivityBindingsModule_MainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBindingsModule_MainActivity {
  /**
   * Never instantiated; only the abstract binding below is used.
   */
  private ActivityBindingsModule_MainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  /**
   * ActivityScope bindings exist once per MainActivity subcomponent. Fragment subcomponents
   * installed through FragmentBindingModule are its children and see those bindings.
   */
  @Subcomponent(
      modules = FragmentBindingModule.class
  )
  @ActivityScope
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {
    }
  }
}

/*
 * Registers the injector for the ScreenLegalEntityBilling fragment. The subcomponent factory
 * enters the injector-factory map under the fragment's class. The FragmentScope subcomponent
 * injects the fragment with bindings from LegalEntityBillingModule in the legal screens package.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.di.scopes.FragmentScope;
import dssl.client.screens.legal.LegalEntityBillingModule;
import dssl.client.screens.legal.ScreenLegalEntityBilling;

/**
 * Injector of ScreenLegalEntityBilling (FragmentBindingModule.legalEntityBillingScreen).
 */
@dagger.Module(subcomponents = FragmentBindingModule_LegalEntityBillingScreen.ScreenLegalEntityBillingSubcomponent.class)
public abstract class FragmentBindingModule_LegalEntityBillingScreen {
  /**
   * The module is never instantiated; it holds only the abstract binding.
   */
  private FragmentBindingModule_LegalEntityBillingScreen() {}

  @Binds
  @IntoMap
  @ClassKey(ScreenLegalEntityBilling.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScreenLegalEntityBillingSubcomponent.Factory builder);

  @Subcomponent(
      modules = LegalEntityBillingModule.class
  )
  @FragmentScope
  public interface ScreenLegalEntityBillingSubcomponent extends AndroidInjector<ScreenLegalEntityBilling> {
    /**
     * create receives the fragment instance and returns the subcomponent that injects it.
     * FragmentScope bindings live as long as that subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ScreenLegalEntityBilling> {
    }
  }
}

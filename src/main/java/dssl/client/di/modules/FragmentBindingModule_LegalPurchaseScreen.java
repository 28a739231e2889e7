/*
 * Registers the injector for ScreenLegalUserPaymentDetails. The @Binds method adds its
 * subcomponent factory to the injector-factory map keyed by that fragment class. The FragmentScope
 * subcomponent draws its bindings from LegalUserPaymentDetailsModule, which sits in this same
 * package.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.di.scopes.FragmentScope;
import dssl.client.screens.cloud.ScreenLegalUserPaymentDetails;

/**
 * Injector of ScreenLegalUserPaymentDetails (FragmentBindingModule.legalPurchaseScreen).
 */
@dagger.Module(subcomponents = FragmentBindingModule_LegalPurchaseScreen.ScreenLegalUserPaymentDetailsSubcomponent.class)
public abstract class FragmentBindingModule_LegalPurchaseScreen {
  /**
   * The constructor is private because this abstract module only carries a binding.
   */
  private FragmentBindingModule_LegalPurchaseScreen() {}

  @Binds
  @IntoMap
  @ClassKey(ScreenLegalUserPaymentDetails.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScreenLegalUserPaymentDetailsSubcomponent.Factory builder);

  @Subcomponent(
      modules = LegalUserPaymentDetailsModule.class
  )
  @FragmentScope
  public interface ScreenLegalUserPaymentDetailsSubcomponent extends AndroidInjector<ScreenLegalUserPaymentDetails> {
    /**
     * create takes the ScreenLegalUserPaymentDetails instance and returns its subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ScreenLegalUserPaymentDetails> {
    }
  }
}

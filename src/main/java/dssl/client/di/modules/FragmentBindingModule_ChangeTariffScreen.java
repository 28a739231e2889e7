/*
 * Registers an injector for ScreenChannelTariffChange2. The @Binds method puts the subcomponent's
 * factory into Dagger Android's injector map, keyed by the fragment class. The subcomponent
 * installs ChannelTariffChangeModule under FragmentScope, so the fragment receives that module's
 * ChannelId binding when it is injected.
 */
package dssl.client.di.modules;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import dssl.client.di.scopes.FragmentScope;
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2;

@dagger.Module(
    subcomponents = {
        FragmentBindingModule_ChangeTariffScreen.ScreenChannelTariffChange2Subcomponent.class
    }
)
public abstract class FragmentBindingModule_ChangeTariffScreen {
    // The constructor is private because the class only carries binding declarations and is never
    // instantiated.
    private FragmentBindingModule_ChangeTariffScreen() {}

    @Binds
    @IntoMap
    @ClassKey(ScreenChannelTariffChange2.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ScreenChannelTariffChange2Subcomponent.Factory builder);

    @Subcomponent(
            modules = ChannelTariffChangeModule.class
    )
    @FragmentScope
    public interface ScreenChannelTariffChange2Subcomponent extends AndroidInjector<ScreenChannelTariffChange2> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<ScreenChannelTariffChange2> {
        }
    }

}

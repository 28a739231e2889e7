/*
 * Supplies the ChannelId for the tariff change screen by passing the ScreenChannelTariffChange2
 * fragment from fragmentProvider to provideChannelId on the module's Companion object.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.restful.ChannelId;
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2;

import javax.inject.Provider;

public final class ChannelTariffChangeModule_Companion_ProvideChannelIdFactory implements Factory<ChannelId> {
  private final ChannelTariffChangeModule.Companion module;

  private final Provider<ScreenChannelTariffChange2> fragmentProvider;

  public ChannelTariffChangeModule_Companion_ProvideChannelIdFactory(
      ChannelTariffChangeModule.Companion module,
      Provider<ScreenChannelTariffChange2> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ChannelId get() {
    // The fragment is taken when get runs, so the id comes from that fragment instance. A null
    // ChannelId throws a NullPointerException.
    return provideChannelId(module, fragmentProvider.get());
  }

  public static ChannelTariffChangeModule_Companion_ProvideChannelIdFactory create(
      ChannelTariffChangeModule.Companion module,
      Provider<ScreenChannelTariffChange2> fragmentProvider) {
    return new ChannelTariffChangeModule_Companion_ProvideChannelIdFactory(module, fragmentProvider);
  }

  /**
   * The companion instance is passed in explicitly because its provideChannelId is an instance
   * method, unlike the static call in ChannelTariffChangeModule_ProvideChannelIdFactory.
   */
  public static ChannelId provideChannelId(ChannelTariffChangeModule.Companion instance,
      ScreenChannelTariffChange2 fragment) {
    return Preconditions.checkNotNull(instance.provideChannelId(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

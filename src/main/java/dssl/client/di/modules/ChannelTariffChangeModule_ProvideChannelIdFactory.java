/*
 * Supplies the ChannelId for ScreenChannelTariffChange2 through the static
 * ChannelTariffChangeModule.provideChannelId. Unlike the Companion variant, it keeps no module
 * instance, only the fragment provider.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.restful.ChannelId;
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2;

import javax.inject.Provider;

public final class ChannelTariffChangeModule_ProvideChannelIdFactory implements Factory<ChannelId> {
  private final Provider<ScreenChannelTariffChange2> fragmentProvider;

  public ChannelTariffChangeModule_ProvideChannelIdFactory(
      Provider<ScreenChannelTariffChange2> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ChannelId get() {
    return provideChannelId(fragmentProvider.get());
  }

  public static ChannelTariffChangeModule_ProvideChannelIdFactory create(
      Provider<ScreenChannelTariffChange2> fragmentProvider) {
    return new ChannelTariffChangeModule_ProvideChannelIdFactory(fragmentProvider);
  }

  /**
   * The module call receives the fragment as given, and a null ChannelId becomes a
   * NullPointerException with the message shown.
   */
  public static ChannelId provideChannelId(ScreenChannelTariffChange2 fragment) {
    return Preconditions.checkNotNull(ChannelTariffChangeModule.provideChannelId(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}

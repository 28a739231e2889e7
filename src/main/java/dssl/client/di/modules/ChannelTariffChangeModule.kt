/*
 * Wires the tariff-change fragment's subcomponent. It adds ChannelTariffChangeViewModel to the
 * ViewModel map keyed by its class, and exposes the fragment's channelId as an injectable
 * ChannelId.
 */
package dssl.client.di.modules

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import dssl.client.restful.ChannelId
import dssl.client.screens.cloudchannel.ChannelTariffChangeViewModel
import dssl.client.screens.cloudchannel.ScreenChannelTariffChange2

import kotlin.jvm.JvmStatic

@Module
abstract class ChannelTariffChangeModule {

  @Binds
  @IntoMap
  @ViewModelKey(ChannelTariffChangeViewModel::class)
  abstract fun bindChannelTariffChangeViewModel(viewModel: ChannelTariffChangeViewModel): ViewModel

  @dagger.Module
  companion object {

    /**
     * The fragment is available here because the subcomponent binds the injected instance.
     * channelId is read each time a ChannelId is requested, so it must be set before injection
     * runs.
     */
    @Provides
    @JvmStatic
    fun provideChannelId(
      fragment: ScreenChannelTariffChange2,
    ): ChannelId = fragment.channelId
  }
}

/*
 * Dagger factory for ChannelTariffChangeViewModel that holds four providers: channel id, cloud
 * access, settings and Firebase analytics. get resolves all four and passes them to newInstance,
 * which builds a new view model each time; create is the static way to build the factory itself.
 */
package dssl.client.screens.cloudchannel;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import dssl.client.restful.ChannelId;
import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;

import javax.inject.Provider;

public final class ChannelTariffChangeViewModel_Factory implements Factory<ChannelTariffChangeViewModel> {
  private final Provider<ChannelId> channelIdProvider;

  private final Provider<Cloud> cloudProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ChannelTariffChangeViewModel_Factory(Provider<ChannelId> channelIdProvider,
      Provider<Cloud> cloudProvider, Provider<Settings> settingsProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.channelIdProvider = channelIdProvider;
    this.cloudProvider = cloudProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ChannelTariffChangeViewModel get() {
    // Every provider is queried anew on each get, in the order channel id, cloud, settings,
    // analytics, which matches the view model constructor.
    return newInstance(channelIdProvider.get(), cloudProvider.get(), settingsProvider.get(), analyticsProvider.get());
  }

  public static ChannelTariffChangeViewModel_Factory create(
      Provider<ChannelId> channelIdProvider, Provider<Cloud> cloudProvider,
      Provider<Settings> settingsProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    return new ChannelTariffChangeViewModel_Factory(channelIdProvider, cloudProvider, settingsProvider, analyticsProvider);
  }

  /**
   * Bypasses the providers entirely, so the arguments must already be resolved and given in
   * constructor order.
   */
  public static ChannelTariffChangeViewModel newInstance(ChannelId channelId, Cloud cloud,
      Settings settings, FirebaseAnalytics analytics) {
    return new ChannelTariffChangeViewModel(channelId, cloud, settings, analytics);
  }
}

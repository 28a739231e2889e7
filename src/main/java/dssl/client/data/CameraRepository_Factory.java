/*
 * Builds CameraRepository instances for Dagger. The factory holds one provider per DAO, and get()
 * asks every provider for a DAO and passes them to the constructor through newInstance. create()
 * makes a factory from providers, and newInstance builds a repository directly from ready DAOs.
 */
package dssl.client.data;

import dagger.internal.Factory;

import dssl.client.db.dao.CameraPlaceholdersDao;
import dssl.client.db.dao.ChannelStatisticsDao;
import dssl.client.db.dao.ChannelsDao;

import javax.inject.Provider;

public final class CameraRepository_Factory implements Factory<CameraRepository> {
  private final Provider<CameraPlaceholdersDao> cameraPlaceholdersDaoProvider;

  private final Provider<ChannelsDao> channelsDaoProvider;

  private final Provider<ChannelStatisticsDao> channelStatisticsDaoProvider;

  public CameraRepository_Factory(Provider<CameraPlaceholdersDao> cameraPlaceholdersDaoProvider,
      Provider<ChannelsDao> channelsDaoProvider,
      Provider<ChannelStatisticsDao> channelStatisticsDaoProvider) {
    this.cameraPlaceholdersDaoProvider = cameraPlaceholdersDaoProvider;
    this.channelsDaoProvider = channelsDaoProvider;
    this.channelStatisticsDaoProvider = channelStatisticsDaoProvider;
  }

  @Override
  public CameraRepository get() {
    // Providers are asked on each call, so whether two repositories share a DAO depends on how
    // each provider is scoped.
    return newInstance(cameraPlaceholdersDaoProvider.get(), channelsDaoProvider.get(), channelStatisticsDaoProvider.get());
  }

  public static CameraRepository_Factory create(Provider<CameraPlaceholdersDao> cameraPlaceholdersDaoProvider,
      Provider<ChannelsDao> channelsDaoProvider,
      Provider<ChannelStatisticsDao> channelStatisticsDaoProvider) {
    return new CameraRepository_Factory(cameraPlaceholdersDaoProvider, channelsDaoProvider, channelStatisticsDaoProvider);
  }

  /**
   * Takes the DAOs in the constructor's order: placeholders, channels, statistics.
   */
  public static CameraRepository newInstance(CameraPlaceholdersDao cameraPlaceholdersDao,
      ChannelsDao channelsDao,
      ChannelStatisticsDao channelStatisticsDao) {
    return new CameraRepository(cameraPlaceholdersDao, channelsDao, channelStatisticsDao);
  }
}

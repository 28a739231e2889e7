/*
 * Supplies ChannelStatisticsDao by resolving MainDatabase through dbProvider and handing it to
 * RepositoryModule.provideChannelStatisticsDao. The factory keeps no result, so every get()
 * repeats both steps. A null from the module method is turned into a NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.ChannelStatisticsDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideChannelStatisticsDaoFactory implements Factory<ChannelStatisticsDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideChannelStatisticsDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ChannelStatisticsDao get() {
    return provideChannelStatisticsDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideChannelStatisticsDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideChannelStatisticsDaoFactory(module, dbProvider);
  }

  /**
   * This is static, so the DAO can be obtained with the same null check from a module and database
   * already in hand.
   */
  public static ChannelStatisticsDao provideChannelStatisticsDao(RepositoryModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.provideChannelStatisticsDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies ChannelsDao from RepositoryModule.provideChannelsDao, feeding it the MainDatabase that
 * dbProvider yields on each get(). Nothing is cached between calls, and a null DAO fails with
 * NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.ChannelsDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideChannelsDaoFactory implements Factory<ChannelsDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideChannelsDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ChannelsDao get() {
    // The database is resolved first, then the module method builds the DAO from it.
    return provideChannelsDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideChannelsDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideChannelsDaoFactory(module, dbProvider);
  }

  public static ChannelsDao provideChannelsDao(RepositoryModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.provideChannelsDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

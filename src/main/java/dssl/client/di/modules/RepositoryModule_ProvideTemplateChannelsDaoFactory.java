/*
 * Supplies a TemplateChannelsDao by taking a MainDatabase from dbProvider and passing it to
 * RepositoryModule.provideTemplateChannelsDao. The module instance is held for the factory's
 * lifetime, while the database is requested anew on every get(); the static method serves callers
 * that already have both.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.TemplateChannelsDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideTemplateChannelsDaoFactory implements Factory<TemplateChannelsDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideTemplateChannelsDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TemplateChannelsDao get() {
    return provideTemplateChannelsDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideTemplateChannelsDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideTemplateChannelsDaoFactory(module, dbProvider);
  }

  public static TemplateChannelsDao provideTemplateChannelsDao(RepositoryModule instance, MainDatabase db) {
    // Null from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideTemplateChannelsDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

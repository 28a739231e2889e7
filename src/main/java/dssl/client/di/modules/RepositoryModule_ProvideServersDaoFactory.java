/*
 * Supplies a ServersDao by handing the MainDatabase from dbProvider to
 * RepositoryModule.provideServersDao. get() asks the provider on each call and delegates to the
 * static provideServersDao; create() only bundles the module and provider into a new factory.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.ServersDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideServersDaoFactory implements Factory<ServersDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideServersDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ServersDao get() {
    return provideServersDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideServersDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideServersDaoFactory(module, dbProvider);
  }

  public static ServersDao provideServersDao(RepositoryModule instance, MainDatabase db) {
    // A null ServersDao fails here with NullPointerException, so callers never receive null.
    return Preconditions.checkNotNull(instance.provideServersDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies CloudUsersDao by resolving MainDatabase from dbProvider and passing it to
 * RepositoryModule.provideCloudUsersDao. Each get() does both steps again, and a null DAO throws
 * NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.CloudUsersDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCloudUsersDaoFactory implements Factory<CloudUsersDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideCloudUsersDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CloudUsersDao get() {
    // Each call resolves the database afresh before asking the module for the DAO.
    return provideCloudUsersDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideCloudUsersDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideCloudUsersDaoFactory(module, dbProvider);
  }

  public static CloudUsersDao provideCloudUsersDao(RepositoryModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.provideCloudUsersDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

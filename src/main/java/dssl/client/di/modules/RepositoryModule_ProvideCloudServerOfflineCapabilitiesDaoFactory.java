/*
 * Supplies CloudServerOfflineCapabilitiesDao by handing the MainDatabase from dbProvider to
 * RepositoryModule.provideCloudServerOfflineCapabilitiesDao. The provider is stored rather than
 * the database, so the database is resolved only when get() runs, and again on every call. A null
 * result throws NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.CloudServerOfflineCapabilitiesDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCloudServerOfflineCapabilitiesDaoFactory implements Factory<CloudServerOfflineCapabilitiesDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideCloudServerOfflineCapabilitiesDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CloudServerOfflineCapabilitiesDao get() {
    return provideCloudServerOfflineCapabilitiesDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideCloudServerOfflineCapabilitiesDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideCloudServerOfflineCapabilitiesDaoFactory(module, dbProvider);
  }

  /**
   * The static path performs the same module call and null check for callers holding a module and
   * database.
   */
  public static CloudServerOfflineCapabilitiesDao provideCloudServerOfflineCapabilitiesDao(RepositoryModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.provideCloudServerOfflineCapabilitiesDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a PurchaseDao to the dependency graph by passing a MainDatabase from dbProvider to
 * RepositoryModule.providePurchaseDao. Each get() asks the provider for the database again and
 * goes through the static providePurchaseDao, which the graph can also call directly with a
 * database it already has.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.PurchaseDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvidePurchaseDaoFactory implements Factory<PurchaseDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvidePurchaseDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public PurchaseDao get() {
    return providePurchaseDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvidePurchaseDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvidePurchaseDaoFactory(module, dbProvider);
  }

  public static PurchaseDao providePurchaseDao(RepositoryModule instance, MainDatabase db) {
    // A null from the module method throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(instance.providePurchaseDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

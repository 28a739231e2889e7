/*
 * Supplies MainDatabase from RepositoryModule.provideMainDatabase, which receives the Application
 * resolved from the stored provider. The DAO factories ask for MainDatabase through their
 * dbProvider. This factory caches nothing, so each get() calls the module method again. A null
 * database throws NullPointerException.
 */
package dssl.client.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;

import javax.inject.Provider;

public final class RepositoryModule_ProvideMainDatabaseFactory implements Factory<MainDatabase> {
  private final RepositoryModule module;

  /**
   * This provider yields the Application, not a plain Context, and the module method takes it as
   * its argument.
   */
  private final Provider<Application> contextProvider;

  public RepositoryModule_ProvideMainDatabaseFactory(RepositoryModule module,
      Provider<Application> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainDatabase get() {
    return provideMainDatabase(module, contextProvider.get());
  }

  public static RepositoryModule_ProvideMainDatabaseFactory create(RepositoryModule module,
      Provider<Application> contextProvider) {
    return new RepositoryModule_ProvideMainDatabaseFactory(module, contextProvider);
  }

  public static MainDatabase provideMainDatabase(RepositoryModule instance, Application context) {
    return Preconditions.checkNotNull(instance.provideMainDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

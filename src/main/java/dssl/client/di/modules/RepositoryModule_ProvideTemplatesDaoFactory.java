/*
 * Supplies a TemplateDao from RepositoryModule.provideTemplatesDao, feeding it the MainDatabase
 * that dbProvider returns. get() asks the provider each time and routes through the static
 * provideTemplatesDao, which takes the module and database explicitly.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.TemplateDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideTemplatesDaoFactory implements Factory<TemplateDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideTemplatesDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public TemplateDao get() {
    return provideTemplatesDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideTemplatesDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideTemplatesDaoFactory(module, dbProvider);
  }

  public static TemplateDao provideTemplatesDao(RepositoryModule instance, MainDatabase db) {
    // The module result must be non-null; otherwise NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTemplatesDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

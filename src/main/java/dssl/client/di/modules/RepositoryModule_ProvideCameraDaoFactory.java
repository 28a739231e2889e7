/*
 * Supplies CameraPlaceholdersDao by passing the MainDatabase from dbProvider to
 * RepositoryModule.provideCameraDao. Each get() resolves the database and asks the module again. A
 * null DAO throws NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.db.MainDatabase;
import dssl.client.db.dao.CameraPlaceholdersDao;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCameraDaoFactory implements Factory<CameraPlaceholdersDao> {
  private final RepositoryModule module;

  private final Provider<MainDatabase> dbProvider;

  public RepositoryModule_ProvideCameraDaoFactory(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CameraPlaceholdersDao get() {
    // The database comes from whatever binding the component wires to dbProvider, resolved on this
    // call.
    return provideCameraDao(module, dbProvider.get());
  }

  public static RepositoryModule_ProvideCameraDaoFactory create(RepositoryModule module,
      Provider<MainDatabase> dbProvider) {
    return new RepositoryModule_ProvideCameraDaoFactory(module, dbProvider);
  }

  public static CameraPlaceholdersDao provideCameraDao(RepositoryModule instance, MainDatabase db) {
    return Preconditions.checkNotNull(instance.provideCameraDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}

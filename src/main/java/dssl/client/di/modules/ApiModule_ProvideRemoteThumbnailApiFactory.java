/*
 * Supplies the ThumbnailApi named remote through ApiModule.provideRemoteThumbnailApi. The factory
 * holds only the module, and each get() calls the module method anew. A null result fails with
 * NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.restful.ThumbnailApi;

public final class ApiModule_ProvideRemoteThumbnailApiFactory implements Factory<ThumbnailApi> {
  private final ApiModule module;

  public ApiModule_ProvideRemoteThumbnailApiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public ThumbnailApi get() {
    return provideRemoteThumbnailApi(module);
  }

  public static ApiModule_ProvideRemoteThumbnailApiFactory create(ApiModule module) {
    return new ApiModule_ProvideRemoteThumbnailApiFactory(module);
  }

  public static ThumbnailApi provideRemoteThumbnailApi(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideRemoteThumbnailApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the ThumbnailApi named local by calling ApiModule.provideLocalThumbnailApi, which takes
 * no arguments. A null result throws NullPointerException. get() delegates to the static method,
 * which can also be called directly with an ApiModule.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.restful.ThumbnailApi;

public final class ApiModule_ProvideLocalThumbnailApiFactory implements Factory<ThumbnailApi> {
  private final ApiModule module;

  public ApiModule_ProvideLocalThumbnailApiFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public ThumbnailApi get() {
    return provideLocalThumbnailApi(module);
  }

  public static ApiModule_ProvideLocalThumbnailApiFactory create(ApiModule module) {
    return new ApiModule_ProvideLocalThumbnailApiFactory(module);
  }

  public static ThumbnailApi provideLocalThumbnailApi(ApiModule instance) {
    return Preconditions.checkNotNull(instance.provideLocalThumbnailApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

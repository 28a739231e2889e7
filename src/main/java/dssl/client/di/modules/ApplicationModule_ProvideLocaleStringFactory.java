/*
 * Supplies the locale String binding: each get call takes a Context from contextProvider at that
 * moment and passes it to ApplicationModule.provideLocaleString.
 */
package dssl.client.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLocaleStringFactory implements Factory<String> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideLocaleStringFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    // The Context is fetched on every call rather than at construction, so the provider decides
    // whether it is shared. A null locale from the module throws a NullPointerException with the
    // message in provideLocaleString.
    return provideLocaleString(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideLocaleStringFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideLocaleStringFactory(module, contextProvider);
  }

  public static String provideLocaleString(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLocaleString(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

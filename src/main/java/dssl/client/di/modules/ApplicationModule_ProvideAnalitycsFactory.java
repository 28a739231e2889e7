/*
 * Supplies FirebaseAnalytics from ApplicationModule.provideAnalitycs, which receives the Context
 * resolved from contextProvider on each get(). The Context comes from whichever binding the
 * component wires to that provider. A null from the module method becomes a NullPointerException.
 */
package dssl.client.di.modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalitycsFactory implements Factory<FirebaseAnalytics> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalitycsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The Context is resolved first, then the module method runs. Nothing is kept between calls.
    return provideAnalitycs(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideAnalitycsFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalitycsFactory(module, contextProvider);
  }

  public static FirebaseAnalytics provideAnalitycs(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAnalitycs(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies SharedPreferences by passing the Context from contextProvider to
 * SettingsModule.provideSharedPreferences. The factory holds the module and the context provider;
 * each get() fetches a Context and calls the static provideSharedPreferences, which the graph can
 * also call with a Context it already holds.
 */
package dssl.client.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideSharedPreferencesFactory(SettingsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static SettingsModule_ProvideSharedPreferencesFactory create(SettingsModule module,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(SettingsModule instance, Context context) {
    // A null from the module stops here with NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds the Authentication object for injection by taking a Context, SharedPreferences and a
 * locale String from their providers and handing them to AuthModule.provideAuthenticator. The
 * constructor only stores the providers and they are resolved inside get, so nothing is created
 * until the binding is requested, and each get asks the module again. A null result from the
 * module is rejected with a NullPointerException.
 */
package dssl.client.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.auth.Authentication;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthenticatorFactory implements Factory<Authentication> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<String> localeProvider;

  public AuthModule_ProvideAuthenticatorFactory(AuthModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<String> localeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.localeProvider = localeProvider;
  }

  @Override
  public Authentication get() {
    // The arguments are resolved left to right, context first, and must stay in the order of the
    // module method's parameters.
    return provideAuthenticator(module, contextProvider.get(), sharedPreferencesProvider.get(), localeProvider.get());
  }

  public static AuthModule_ProvideAuthenticatorFactory create(AuthModule module,
      Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<String> localeProvider) {
    return new AuthModule_ProvideAuthenticatorFactory(module, contextProvider, sharedPreferencesProvider, localeProvider);
  }

  public static Authentication provideAuthenticator(AuthModule instance, Context context,
      SharedPreferences sharedPreferences, String locale) {
    return Preconditions.checkNotNull(instance.provideAuthenticator(context, sharedPreferences, locale), "Cannot return null from a non-@Nullable @Provides method");
  }
}

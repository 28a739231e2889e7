/*
 * Supplies a GoogleSignInClient by passing the current Context from contextProvider to
 * AuthModule.provideGoogleAuthClient.
 */
package dssl.client.di.modules;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideGoogleAuthClientFactory implements Factory<GoogleSignInClient> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  public AuthModule_ProvideGoogleAuthClientFactory(AuthModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleSignInClient get() {
    return provideGoogleAuthClient(module, contextProvider.get());
  }

  public static AuthModule_ProvideGoogleAuthClientFactory create(AuthModule module,
      Provider<Context> contextProvider) {
    return new AuthModule_ProvideGoogleAuthClientFactory(module, contextProvider);
  }

  /**
   * Each call builds through the module again, and this class holds no client of its own. A null
   * result throws a NullPointerException instead of reaching the injected field.
   */
  public static GoogleSignInClient provideGoogleAuthClient(AuthModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideGoogleAuthClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

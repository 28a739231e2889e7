/*
 * Supplies ConnectivityManager by handing the Context from contextProvider to
 * ConnectionModule.provideConnectivityManager, which looks up the connectivity system service. The
 * binding has no scope and get() caches nothing, so each request repeats the lookup. A null from
 * the module method throws NullPointerException.
 */
package dssl.client.di.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectionModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final ConnectionModule module;

  private final Provider<Context> contextProvider;

  public ConnectionModule_ProvideConnectivityManagerFactory(ConnectionModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // A Context is resolved for each request and passed straight to the module method.
    return provideConnectivityManager(module, contextProvider.get());
  }

  public static ConnectionModule_ProvideConnectivityManagerFactory create(ConnectionModule module,
      Provider<Context> contextProvider) {
    return new ConnectionModule_ProvideConnectivityManagerFactory(module, contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(ConnectionModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideConnectivityManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

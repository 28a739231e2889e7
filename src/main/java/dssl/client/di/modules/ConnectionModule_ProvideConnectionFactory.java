/*
 * Supplies Connection from ConnectionModule.provideConnection, which takes no arguments and
 * constructs the object directly. Each get() makes a fresh call, and a null result throws
 * NullPointerException.
 */
package dssl.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.network.Connection;

public final class ConnectionModule_ProvideConnectionFactory implements Factory<Connection> {
  private final ConnectionModule module;

  public ConnectionModule_ProvideConnectionFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public Connection get() {
    return provideConnection(module);
  }

  public static ConnectionModule_ProvideConnectionFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideConnectionFactory(module);
  }

  /**
   * This wraps the module call in the null check that applies to non-nullable provider methods.
   */
  public static Connection provideConnection(ConnectionModule instance) {
    return Preconditions.checkNotNull(instance.provideConnection(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

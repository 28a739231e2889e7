/*
 * Each get draws a session from the provider and wraps it in a new AlarmGate.
 */
package dssl.client.cloud;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmGate_Factory implements Factory<AlarmGate> {
  private final Provider<AuthorizedSession> sessionProvider;

  public AlarmGate_Factory(Provider<AuthorizedSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AlarmGate get() {
    // The provider is asked again on every call.
    return newInstance(sessionProvider.get());
  }

  public static AlarmGate_Factory create(Provider<AuthorizedSession> sessionProvider) {
    return new AlarmGate_Factory(sessionProvider);
  }

  public static AlarmGate newInstance(AuthorizedSession session) {
    return new AlarmGate(session);
  }
}

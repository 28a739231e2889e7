/*
 * Dagger factory for AuthorizedSession: get() passes the Cloud provider itself, not a resolved
 * Cloud, so the session reads the current sid and home node from Cloud each time it builds a
 * client or a request. The factory keeps no session; each get() constructs one.
 */
package dssl.client.cloud;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class AuthorizedSession_Factory implements Factory<AuthorizedSession> {
  private final Provider<Cloud> cloudProvider;

  public AuthorizedSession_Factory(Provider<Cloud> cloudProvider) {
    this.cloudProvider = cloudProvider;
  }

  @Override
  public AuthorizedSession get() {
    return newInstance(cloudProvider);
  }

  public static AuthorizedSession_Factory create(Provider<Cloud> cloudProvider) {
    return new AuthorizedSession_Factory(cloudProvider);
  }

  public static AuthorizedSession newInstance(Provider<Cloud> cloud) {
    return new AuthorizedSession(cloud);
  }
}

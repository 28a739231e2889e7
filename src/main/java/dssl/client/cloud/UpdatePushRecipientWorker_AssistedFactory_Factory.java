/*
 * Dagger factory for the update worker's assisted factory. It passes the AuthorizedSession
 * provider through unresolved, so no session is built until a worker is created. get() makes a new
 * assisted factory on each call, and create() makes a new Dagger factory around the provider.
 */
package dssl.client.cloud;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePushRecipientWorker_AssistedFactory_Factory implements Factory<UpdatePushRecipientWorker_AssistedFactory> {
  private final Provider<AuthorizedSession> sessionProvider;

  public UpdatePushRecipientWorker_AssistedFactory_Factory(Provider<AuthorizedSession> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UpdatePushRecipientWorker_AssistedFactory get() {
    return newInstance(sessionProvider);
  }

  public static UpdatePushRecipientWorker_AssistedFactory_Factory create(Provider<AuthorizedSession> sessionProvider) {
    return new UpdatePushRecipientWorker_AssistedFactory_Factory(sessionProvider);
  }

  public static UpdatePushRecipientWorker_AssistedFactory newInstance(Provider<AuthorizedSession> sessionProvider) {
    return new UpdatePushRecipientWorker_AssistedFactory(sessionProvider);
  }
}

/*
 * Lets Dagger build CloudUserRepository. get() fetches a CloudUsersDao from the held provider each
 * time and passes it to the constructor through newInstance, while create() wraps a provider in a
 * new factory.
 */
package dssl.client.data;

import dagger.internal.Factory;

import dssl.client.db.dao.CloudUsersDao;

import javax.inject.Provider;

public final class CloudUserRepository_Factory implements Factory<CloudUserRepository> {
  private final Provider<CloudUsersDao> cloudUsersDaoProvider;

  public CloudUserRepository_Factory(Provider<CloudUsersDao> cloudUsersDaoProvider) {
    this.cloudUsersDaoProvider = cloudUsersDaoProvider;
  }

  @Override
  public CloudUserRepository get() {
    // Each call yields a new repository.
    return newInstance(cloudUsersDaoProvider.get());
  }

  public static CloudUserRepository_Factory create(Provider<CloudUsersDao> cloudUsersDaoProvider) {
    return new CloudUserRepository_Factory(cloudUsersDaoProvider);
  }

  public static CloudUserRepository newInstance(CloudUsersDao cloudUsersDao) {
    return new CloudUserRepository(cloudUsersDao);
  }
}

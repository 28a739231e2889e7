/*
 * Builds CloudPeriodicalScaner for dependency injection. get() takes a Cloud from the provider on
 * each call and passes it to newInstance, so each get() returns a new scanner.
 */
package dssl.client.services;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class CloudPeriodicalScaner_Factory implements Factory<CloudPeriodicalScaner> {
  private final Provider<Cloud> cloudProvider;

  public CloudPeriodicalScaner_Factory(Provider<Cloud> cloudProvider) {
    this.cloudProvider = cloudProvider;
  }

  @Override
  public CloudPeriodicalScaner get() {
    return newInstance(cloudProvider.get());
  }

  public static CloudPeriodicalScaner_Factory create(Provider<Cloud> cloudProvider) {
    return new CloudPeriodicalScaner_Factory(cloudProvider);
  }

  public static CloudPeriodicalScaner newInstance(Cloud cloud) {
    return new CloudPeriodicalScaner(cloud);
  }
}

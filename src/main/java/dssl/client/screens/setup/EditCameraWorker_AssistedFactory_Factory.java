/*
 * Supplies EditCameraWorker_AssistedFactory to the dependency graph. It passes on the Cloud
 * provider itself, not a Cloud, so each Cloud is fetched only when a worker is created.
 */
package dssl.client.screens.setup;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class EditCameraWorker_AssistedFactory_Factory implements Factory<EditCameraWorker_AssistedFactory> {
  private final Provider<Cloud> cloudProvider;

  public EditCameraWorker_AssistedFactory_Factory(Provider<Cloud> cloudProvider) {
    this.cloudProvider = cloudProvider;
  }

  @Override
  public EditCameraWorker_AssistedFactory get() {
    return newInstance(cloudProvider);
  }

  public static EditCameraWorker_AssistedFactory_Factory create(Provider<Cloud> cloudProvider) {
    return new EditCameraWorker_AssistedFactory_Factory(cloudProvider);
  }

  /**
   * get() builds through this method as well, so each call returns a new assisted factory.
   */
  public static EditCameraWorker_AssistedFactory newInstance(Provider<Cloud> cloudProvider) {
    return new EditCameraWorker_AssistedFactory(cloudProvider);
  }
}

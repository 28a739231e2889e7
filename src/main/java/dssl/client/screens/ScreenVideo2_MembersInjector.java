/*
 * Sets ScreenVideo2's two injected fields, cloud and cameraRepository, from the providers given at
 * construction. injectMembers calls get() on each provider every time it runs, cloud first, then
 * the repository. The static inject methods assign one field each and take a ready value. create
 * is a static shorthand for the constructor.
 */
package dssl.client.screens;

import dagger.MembersInjector;

import dssl.client.data.CameraRepository;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class ScreenVideo2_MembersInjector implements MembersInjector<ScreenVideo2> {
  private final Provider<Cloud> cloudProvider;

  private final Provider<CameraRepository> cameraRepositoryProvider;

  public ScreenVideo2_MembersInjector(Provider<Cloud> cloudProvider,
      Provider<CameraRepository> cameraRepositoryProvider) {
    this.cloudProvider = cloudProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  public static MembersInjector<ScreenVideo2> create(Provider<Cloud> cloudProvider,
      Provider<CameraRepository> cameraRepositoryProvider) {
    return new ScreenVideo2_MembersInjector(cloudProvider, cameraRepositoryProvider);
  }

  @Override
  public void injectMembers(ScreenVideo2 instance) {
    injectCloud(instance, cloudProvider.get());
    injectCameraRepository(instance, cameraRepositoryProvider.get());
  }

  public static void injectCloud(ScreenVideo2 instance, Cloud cloud) {
    // The field can be written directly because lateinit exposes its backing field with the
    // property's visibility.
    instance.cloud = cloud;
  }

  public static void injectCameraRepository(ScreenVideo2 instance, CameraRepository cameraRepository) {
    instance.cameraRepository = cameraRepository;
  }
}

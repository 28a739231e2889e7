/*
 * Fills ScreenVideoPager's cloud and cameraRepository fields from two providers held since
 * construction. Each injectMembers call takes a value from the Cloud provider and then from the
 * CameraRepository provider, and passes each value to a static setter. The setters and create are
 * static, so callers can inject a single field or build the injector without using the
 * constructor.
 */
package dssl.client.screens;

import dagger.MembersInjector;

import dssl.client.data.CameraRepository;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class ScreenVideoPager_MembersInjector implements MembersInjector<ScreenVideoPager> {
  private final Provider<Cloud> cloudProvider;

  private final Provider<CameraRepository> cameraRepositoryProvider;

  public ScreenVideoPager_MembersInjector(Provider<Cloud> cloudProvider,
      Provider<CameraRepository> cameraRepositoryProvider) {
    this.cloudProvider = cloudProvider;
    this.cameraRepositoryProvider = cameraRepositoryProvider;
  }

  public static MembersInjector<ScreenVideoPager> create(Provider<Cloud> cloudProvider,
      Provider<CameraRepository> cameraRepositoryProvider) {
    return new ScreenVideoPager_MembersInjector(cloudProvider, cameraRepositoryProvider);
  }

  @Override
  public void injectMembers(ScreenVideoPager instance) {
    injectCloud(instance, cloudProvider.get());
    injectCameraRepository(instance, cameraRepositoryProvider.get());
  }

  public static void injectCloud(ScreenVideoPager instance, Cloud cloud) {
    // Writes the lateinit field directly, which works because its backing field shares the
    // property's visibility.
    instance.cloud = cloud;
  }

  public static void injectCameraRepository(ScreenVideoPager instance, CameraRepository cameraRepository) {
    instance.cameraRepository = cameraRepository;
  }
}

/*
 * Sets the cameraModelController field of a ScreenQrHint. injectMembers takes one controller from
 * the provider and hands it to the static setter, which can also be called on its own.
 */
package dssl.client.screens.setup.hotspot;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenQrHint_MembersInjector implements MembersInjector<ScreenQrHint> {
  private final Provider<CameraModelController> cameraModelControllerProvider;

  public ScreenQrHint_MembersInjector(Provider<CameraModelController> cameraModelControllerProvider) {
    this.cameraModelControllerProvider = cameraModelControllerProvider;
  }

  public static MembersInjector<ScreenQrHint> create(Provider<CameraModelController> cameraModelControllerProvider) {
    return new ScreenQrHint_MembersInjector(cameraModelControllerProvider);
  }

  @Override
  public void injectMembers(ScreenQrHint instance) {
    // The provider is asked again each time a screen is injected.
    injectCameraModelController(instance, cameraModelControllerProvider.get());
  }

  public static void injectCameraModelController(ScreenQrHint instance, CameraModelController cameraModelController) {
    instance.cameraModelController = cameraModelController;
  }
}

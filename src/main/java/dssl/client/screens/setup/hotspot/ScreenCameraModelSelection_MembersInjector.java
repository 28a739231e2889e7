/*
 * Sets the modelsController field of a ScreenCameraModelSelection. injectMembers takes one
 * CameraModelController from the provider and passes it to injectModelsController, which can also
 * be called on its own.
 */
package dssl.client.screens.setup.hotspot;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScreenCameraModelSelection_MembersInjector implements MembersInjector<ScreenCameraModelSelection> {
  private final Provider<CameraModelController> modelsControllerProvider;

  public ScreenCameraModelSelection_MembersInjector(Provider<CameraModelController> modelsControllerProvider) {
    this.modelsControllerProvider = modelsControllerProvider;
  }

  public static MembersInjector<ScreenCameraModelSelection> create(Provider<CameraModelController> modelsControllerProvider) {
    return new ScreenCameraModelSelection_MembersInjector(modelsControllerProvider);
  }

  @Override
  public void injectMembers(ScreenCameraModelSelection instance) {
    // The provider is asked again on every injection.
    injectModelsController(instance, modelsControllerProvider.get());
  }

  public static void injectModelsController(ScreenCameraModelSelection instance, CameraModelController modelsController) {
    instance.modelsController = modelsController;
  }
}

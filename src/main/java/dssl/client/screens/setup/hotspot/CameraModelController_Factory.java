/*
 * Hands the dependency graph a CameraModelController built from the provided Context. get() and
 * newInstance share one construction path.
 */
package dssl.client.screens.setup.hotspot;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CameraModelController_Factory implements Factory<CameraModelController> {
  private final Provider<Context> contextProvider;

  public CameraModelController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CameraModelController get() {
    // Each call builds a new controller; this factory itself keeps no instance.
    return newInstance(contextProvider.get());
  }

  public static CameraModelController_Factory create(Provider<Context> contextProvider) {
    return new CameraModelController_Factory(contextProvider);
  }

  public static CameraModelController newInstance(Context context) {
    return new CameraModelController(context);
  }
}

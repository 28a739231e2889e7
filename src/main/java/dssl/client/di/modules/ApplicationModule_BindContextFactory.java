/*
 * Supplies Context by taking the Application from its provider and passing it to
 * ApplicationModule.bindContext. A null result fails with NullPointerException. The module and
 * provider are fixed at construction, and each get() resolves the Application and calls the module
 * method again.
 */
package dssl.client.di.modules;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_BindContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_BindContextFactory(ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return bindContext(module, applicationProvider.get());
  }

  public static ApplicationModule_BindContextFactory create(ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationModule_BindContextFactory(module, applicationProvider);
  }

  /**
   * This method is static, so the same null check can run without a factory instance when the
   * module and Application are already at hand.
   */
  public static Context bindContext(ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(instance.bindContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}

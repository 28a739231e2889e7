/*
 * Supplies WorkManager by passing the Context from contextProvider to
 * WorkManagerModule.provideWorkManager, asking the provider on every get().
 */
package dssl.client.di.modules;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WorkManagerModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public WorkManagerModule_ProvideWorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }

  public static WorkManagerModule_ProvideWorkManagerFactory create(Provider<Context> contextProvider) {
    return new WorkManagerModule_ProvideWorkManagerFactory(contextProvider);
  }

  public static WorkManager provideWorkManager(Context context) {
    // No module instance is held because WorkManagerModule is an object whose provider is
    // @JvmStatic, so this is a plain static call; a null result throws NullPointerException.
    return Preconditions.checkNotNull(WorkManagerModule.provideWorkManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory for PushRecipientRegistry, which needs two things: the shared preferences that
 * hold the push token, and the WorkManager that runs the update and revoke workers. get() resolves
 * both providers on each call and passes the values to newInstance(), while create() only stores
 * the providers.
 */
package dssl.client.cloud;

import android.content.SharedPreferences;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushRecipientRegistry_Factory implements Factory<PushRecipientRegistry> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<WorkManager> workManagerProvider;

  public PushRecipientRegistry_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<WorkManager> workManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public PushRecipientRegistry get() {
    // A new registry per call; nothing is cached here, so both providers are asked again each
    // time.
    return newInstance(preferencesProvider.get(), workManagerProvider.get());
  }

  public static PushRecipientRegistry_Factory create(Provider<SharedPreferences> preferencesProvider,
      Provider<WorkManager> workManagerProvider) {
    return new PushRecipientRegistry_Factory(preferencesProvider, workManagerProvider);
  }

  public static PushRecipientRegistry newInstance(SharedPreferences preferences,
      WorkManager workManager) {
    return new PushRecipientRegistry(preferences, workManager);
  }
}

/*
 * Supplies BillingManager by resolving Cloud and WorkManager from their providers and passing both
 * to BillingModule.provideBillingManager. A null result fails with NullPointerException. The
 * module method's @Singleton is not applied here: get() builds a new manager on every call. A
 * single shared instance therefore depends on how the component wraps this factory.
 */
package dssl.client.di.modules;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dssl.client.billing.BillingManager;
import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class BillingModule_ProvideBillingManagerFactory implements Factory<BillingManager> {
  private final BillingModule module;

  private final Provider<Cloud> cloudProvider;

  private final Provider<WorkManager> workManagerProvider;

  public BillingModule_ProvideBillingManagerFactory(BillingModule module,
      Provider<Cloud> cloudProvider,
      Provider<WorkManager> workManagerProvider) {
    this.module = module;
    this.cloudProvider = cloudProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public BillingManager get() {
    // Cloud is resolved before WorkManager, in argument order. If the first provider throws, the
    // second is never asked.
    return provideBillingManager(module, cloudProvider.get(), workManagerProvider.get());
  }

  public static BillingModule_ProvideBillingManagerFactory create(BillingModule module,
      Provider<Cloud> cloudProvider,
      Provider<WorkManager> workManagerProvider) {
    return new BillingModule_ProvideBillingManagerFactory(module, cloudProvider, workManagerProvider);
  }

  public static BillingManager provideBillingManager(BillingModule instance, Cloud cloud, WorkManager workManager) {
    return Preconditions.checkNotNull(instance.provideBillingManager(cloud, workManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

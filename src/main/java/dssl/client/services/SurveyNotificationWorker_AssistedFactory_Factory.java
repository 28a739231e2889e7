/*
 * Supplies SurveyNotificationWorker_AssistedFactory for dependency injection. It keeps the
 * WorkManager provider itself rather than a WorkManager. get() hands that provider on through
 * newInstance, so no WorkManager is obtained until the assisted factory's create() runs.
 */
package dssl.client.services;

import androidx.work.WorkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SurveyNotificationWorker_AssistedFactory_Factory implements Factory<SurveyNotificationWorker_AssistedFactory> {
  private final Provider<WorkManager> workManagerProvider;

  public SurveyNotificationWorker_AssistedFactory_Factory(Provider<WorkManager> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public SurveyNotificationWorker_AssistedFactory get() {
    return newInstance(workManagerProvider);
  }

  public static SurveyNotificationWorker_AssistedFactory_Factory create(Provider<WorkManager> workManagerProvider) {
    return new SurveyNotificationWorker_AssistedFactory_Factory(workManagerProvider);
  }

  public static SurveyNotificationWorker_AssistedFactory newInstance(Provider<WorkManager> workManagerProvider) {
    return new SurveyNotificationWorker_AssistedFactory(workManagerProvider);
  }
}

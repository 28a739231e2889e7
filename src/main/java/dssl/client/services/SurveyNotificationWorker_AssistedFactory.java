/*
 * Creates SurveyNotificationWorker from the Context and WorkerParameters passed to create(). It
 * adds a WorkManager taken from the injected provider, and that provider is asked again on every
 * call.
 */
package dssl.client.services;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SurveyNotificationWorker_AssistedFactory implements SurveyNotificationWorker.Factory {
  private final Provider<WorkManager> workManager;

  @Inject
  public SurveyNotificationWorker_AssistedFactory(Provider<WorkManager> workManager) {
    this.workManager = workManager;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return new SurveyNotificationWorker(context, workerParams, workManager.get());
  }
}

/*
 * Builds EditCameraWorker instances, adding a Cloud from the injected provider to the context and
 * parameters WorkManager hands over.
 */
package dssl.client.screens.setup;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dssl.client.restful.Cloud;

import javax.inject.Inject;
import javax.inject.Provider;

public final class EditCameraWorker_AssistedFactory implements EditCameraWorker.Factory {
  private final Provider<Cloud> cloud;

  @Inject
  public EditCameraWorker_AssistedFactory(Provider<Cloud> cloud) {
    this.cloud = cloud;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    // The provider is asked anew for each worker created.
    return new EditCameraWorker(context, workerParams, cloud.get());
  }
}

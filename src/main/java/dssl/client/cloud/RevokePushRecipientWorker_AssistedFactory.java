/*
 * Creates RevokePushRecipientWorker from just the context and worker parameters: it gets no
 * injected service, as its node, sid and token travel in its input data.
 */
package dssl.client.cloud;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;

public final class RevokePushRecipientWorker_AssistedFactory implements RevokePushRecipientWorker.Factory {
  @Inject
  public RevokePushRecipientWorker_AssistedFactory() {
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    return new RevokePushRecipientWorker(context, workerParams);
  }
}

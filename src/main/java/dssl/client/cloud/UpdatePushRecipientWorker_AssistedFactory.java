/*
 * Creates UpdatePushRecipientWorker for WorkManager, adding an AuthorizedSession so the worker's
 * requests carry the current sid.
 */
package dssl.client.cloud;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import javax.inject.Inject;
import javax.inject.Provider;

public final class UpdatePushRecipientWorker_AssistedFactory implements UpdatePushRecipientWorker.Factory {
  private final Provider<AuthorizedSession> session;

  @Inject
  public UpdatePushRecipientWorker_AssistedFactory(Provider<AuthorizedSession> session) {
    this.session = session;
  }

  @Override
  public ListenableWorker create(Context context, WorkerParameters workerParams) {
    // The session provider is resolved once per worker, at its creation, not when this factory is
    // built.
    return new UpdatePushRecipientWorker(context, workerParams, session.get());
  }
}

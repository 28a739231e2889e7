/*
 * Creates AddCameraWorker instances for worker creation. The context and WorkerParameters come
 * from the caller, while Authentication, Cloud and Settings are fetched from the injected
 * providers on each create call. Every worker therefore gets whatever those providers return at
 * that moment.
 */
package dssl.client.screens.setup;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import dssl.client.auth.Authentication;
import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AddCameraWorker_AssistedFactory implements AddCameraWorker.Factory {
    private final Provider<Authentication> authenticator;

    private final Provider<Cloud> cloud;

    private final Provider<Settings> settings;

    @Inject
    public AddCameraWorker_AssistedFactory(Provider<Authentication> authenticator,
            Provider<Cloud> cloud, Provider<Settings> settings) {
        this.authenticator = authenticator;
        this.cloud = cloud;
        this.settings = settings;
    }

    @Override
    public ListenableWorker create(Context appContext, WorkerParameters params) {
        return new AddCameraWorker(appContext, params, authenticator.get(), cloud.get(), settings.get());
    }
}

/*
 * Supplies AddCameraWorker_AssistedFactory to the dependency graph. get() hands the three
 * providers themselves to newInstance, so the resulting assisted factory waits to fetch
 * Authentication, Cloud and Settings until it creates a worker. The static create and newInstance
 * let callers build this factory or the assisted factory directly.
 */
package dssl.client.screens.setup;

import dagger.internal.Factory;

import dssl.client.auth.Authentication;
import dssl.client.restful.Cloud;
import dssl.client.restful.Settings;

import javax.inject.Provider;

public final class AddCameraWorker_AssistedFactory_Factory implements Factory<AddCameraWorker_AssistedFactory> {
    private final Provider<Authentication> authenticatorProvider;

    private final Provider<Cloud> cloudProvider;

    private final Provider<Settings> settingsProvider;

    public AddCameraWorker_AssistedFactory_Factory(
            Provider<Authentication> authenticatorProvider, Provider<Cloud> cloudProvider,
            Provider<Settings> settingsProvider) {
        this.authenticatorProvider = authenticatorProvider;
        this.cloudProvider = cloudProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public AddCameraWorker_AssistedFactory get() {
        // Passes the providers rather than provider.get() values, because the assisted factory's
        // constructor takes providers and resolves them per worker.
        return newInstance(authenticatorProvider, cloudProvider, settingsProvider);
    }

    public static AddCameraWorker_AssistedFactory_Factory create(
            Provider<Authentication> authenticatorProvider, Provider<Cloud> cloudProvider,
            Provider<Settings> settingsProvider) {
        return new AddCameraWorker_AssistedFactory_Factory(authenticatorProvider, cloudProvider, settingsProvider);
    }

    public static AddCameraWorker_AssistedFactory newInstance(
            Provider<Authentication> authenticatorProvider, Provider<Cloud> cloudProvider,
            Provider<Settings> settingsProvider) {
        return new AddCameraWorker_AssistedFactory(authenticatorProvider, cloudProvider, settingsProvider);
    }
}

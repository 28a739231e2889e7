/*
 * Dagger Factory for the Tube singleton. get() pulls a Cloud and a ConnectivityManager from its
 * two providers and passes them to newInstance, which calls Tube's constructor directly. create()
 * only wraps the providers in a new factory.
 */
package dssl.client.network;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class Tube_Factory implements Factory<Tube> {
  private final Provider<Cloud> cloudProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public Tube_Factory(Provider<Cloud> cloudProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.cloudProvider = cloudProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public Tube get() {
    // Each call asks both providers again and builds a new Tube, so any single shared instance
    // comes from the component that uses this factory.
    return newInstance(cloudProvider.get(), connectivityManagerProvider.get());
  }

  public static Tube_Factory create(Provider<Cloud> cloudProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new Tube_Factory(cloudProvider, connectivityManagerProvider);
  }

  public static Tube newInstance(Cloud cloud,
      ConnectivityManager connectivityManager) {
    return new Tube(cloud, connectivityManager);
  }
}

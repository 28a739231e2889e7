/*
 * Fills the two injected fields of a UserDataFragment, the view model factory first and then the
 * remote config. injectMembers draws one value from each provider per call and routes it through a
 * static setter that assigns the field directly. Either setter can also be called on its own to
 * set just that field.
 */
package dssl.client.screens.cloud;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataFragment_MembersInjector implements MembersInjector<UserDataFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public UserDataFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static MembersInjector<UserDataFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new UserDataFragment_MembersInjector(viewModelFactoryProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(UserDataFragment instance) {
    // The fields are set one after another, so a provider that throws here leaves remoteConfig
    // unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  public static void injectViewModelFactory(UserDataFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectRemoteConfig(UserDataFragment instance, FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}

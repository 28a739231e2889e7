/*
 * Builds a ConfirmationViewModel from its Uri provider, drawing a new Uri and creating a new view
 * model on each get; newInstance calls the constructor without a provider.
 */
package dssl.client.screens.cloud.confirmation;

import android.net.Uri;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfirmationViewModel_Factory implements Factory<ConfirmationViewModel> {
  private final Provider<Uri> uriProvider;

  public ConfirmationViewModel_Factory(Provider<Uri> uriProvider) {
    this.uriProvider = uriProvider;
  }

  @Override
  public ConfirmationViewModel get() {
    return newInstance(uriProvider.get());
  }

  public static ConfirmationViewModel_Factory create(Provider<Uri> uriProvider) {
    return new ConfirmationViewModel_Factory(uriProvider);
  }

  public static ConfirmationViewModel newInstance(Uri uri) {
    return new ConfirmationViewModel(uri);
  }
}

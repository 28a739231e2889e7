/*
 * Supplies the confirmation Uri by passing the activity from its provider to
 * ConfirmationModule.provideConfirmationUri. get calls the static provideConfirmationUri, which
 * wraps the module call in a null check that throws with a message. Because the module falls back
 * to Uri.EMPTY, that check does not fire.
 */
package dssl.client.screens.cloud.confirmation;

import android.net.Uri;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfirmationModule_ProvideConfirmationUriFactory implements Factory<Uri> {
  private final Provider<ConfirmationActivity> activityProvider;

  public ConfirmationModule_ProvideConfirmationUriFactory(Provider<ConfirmationActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Uri get() {
    return provideConfirmationUri(activityProvider.get());
  }

  public static ConfirmationModule_ProvideConfirmationUriFactory create(Provider<ConfirmationActivity> activityProvider) {
    return new ConfirmationModule_ProvideConfirmationUriFactory(activityProvider);
  }

  public static Uri provideConfirmationUri(ConfirmationActivity activity) {
    return Preconditions.checkNotNull(ConfirmationModule.provideConfirmationUri(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

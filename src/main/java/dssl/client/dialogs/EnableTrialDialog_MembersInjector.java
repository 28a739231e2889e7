/*
 * Fills the cloud field of an EnableTrialDialog; injectMembers takes one Cloud from cloudProvider
 * per call, and the static injectCloud assigns a Cloud already in hand.
 */
package dssl.client.dialogs;

import dagger.MembersInjector;

import dssl.client.restful.Cloud;

import javax.inject.Provider;

public final class EnableTrialDialog_MembersInjector implements MembersInjector<EnableTrialDialog> {
  private final Provider<Cloud> cloudProvider;

  public EnableTrialDialog_MembersInjector(Provider<Cloud> cloudProvider) {
    this.cloudProvider = cloudProvider;
  }

  public static MembersInjector<EnableTrialDialog> create(Provider<Cloud> cloudProvider) {
    return new EnableTrialDialog_MembersInjector(cloudProvider);
  }

  @Override
  public void injectMembers(EnableTrialDialog instance) {
    injectCloud(instance, cloudProvider.get());
  }

  public static void injectCloud(EnableTrialDialog instance, Cloud cloud) {
    // A direct field write, so cloud cannot be private in EnableTrialDialog.
    instance.cloud = cloud;
  }
}

/*
 * Dagger factory for the revoke worker's assisted factory. Since that has no dependencies,
 * create() hands out one shared factory object, while get() still makes a new assisted factory
 * each time.
 */
package dssl.client.cloud;

import dagger.internal.Factory;

public final class RevokePushRecipientWorker_AssistedFactory_Factory implements Factory<RevokePushRecipientWorker_AssistedFactory> {
  @Override
  public RevokePushRecipientWorker_AssistedFactory get() {
    return newInstance();
  }

  public static RevokePushRecipientWorker_AssistedFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RevokePushRecipientWorker_AssistedFactory newInstance() {
    return new RevokePushRecipientWorker_AssistedFactory();
  }

  /**
   * The JVM initializes this holder class, and so builds INSTANCE, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final RevokePushRecipientWorker_AssistedFactory_Factory INSTANCE = new RevokePushRecipientWorker_AssistedFactory_Factory();
  }
}

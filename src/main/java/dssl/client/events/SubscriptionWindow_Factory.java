/*
 * Builds SubscriptionWindow with its no-argument constructor; create() returns one shared factory
 * held lazily in InstanceHolder, but every get() constructs a new SubscriptionWindow.
 */
package dssl.client.events;

import dagger.internal.Factory;

public final class SubscriptionWindow_Factory implements Factory<SubscriptionWindow> {
  @Override
  public SubscriptionWindow get() {
    return newInstance();
  }

  public static SubscriptionWindow_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SubscriptionWindow newInstance() {
    return new SubscriptionWindow();
  }

  private static final class InstanceHolder {
    private static final SubscriptionWindow_Factory INSTANCE = new SubscriptionWindow_Factory();
  }
}

/*
 * A stateless factory: create returns one shared instance, made lazily by the holder class, and
 * get builds a new BillingDoorway each call.
 */
package dssl.client.billing;

import dagger.internal.Factory;

public final class BillingDoorway_Factory implements Factory<BillingDoorway> {
  @Override
  public BillingDoorway get() {
    return newInstance();
  }

  public static BillingDoorway_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingDoorway newInstance() {
    return new BillingDoorway();
  }

  private static final class InstanceHolder {
    private static final BillingDoorway_Factory INSTANCE = new BillingDoorway_Factory();
  }
}

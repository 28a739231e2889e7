/*
 * Fixed integer ids for data-binding property names; convertBrIdToString maps them back.
 */
package dssl.client;

public class BR {
  public static final int _all = 0;

  public static final int product = 1;

  public static final int accountDate = 2;

  public static final int details = 3;

  public static final int accountNumber = 4;
}

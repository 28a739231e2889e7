package dssl.client.billing;

/**
 * A row of the billing list: what billing_item shows (BillingItemBindingImpl reads the fields).
 */
public class PaymentItem {
    public String title;
    public String price;
    public String subtitle;
}

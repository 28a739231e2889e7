/*
 * Gives typed access to the views of the billing_item layout and to the PaymentItem they show. The
 * inflate overloads inflate the layout, and bind wraps a view already inflated from it; both go
 * through ViewDataBinding, which returns the concrete subclass built for that layout.
 */
package dssl.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dssl.client.R;
import dssl.client.billing.PaymentItem;

/**
 * Holds the views of billing_item and the product it shows. The setter is abstract, so the
 * subclass decides which views a change refreshes.
 */
public abstract class BillingItemBinding extends ViewDataBinding {

    /**
     * The views are set once in the constructor and are never null.
     */
    @NonNull
    public final TextView billingItemPrice;
    @NonNull
    public final TextView billingItemSubtitle;
    @NonNull
    public final TextView billingItemTitle;
    @NonNull
    public final View separator;
    @Bindable
    protected PaymentItem mProduct;

    protected BillingItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView billingItemPrice, TextView billingItemSubtitle, TextView billingItemTitle,
        View separator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.billingItemPrice = billingItemPrice;
        this.billingItemSubtitle = billingItemSubtitle;
        this.billingItemTitle = billingItemTitle;
        this.separator = separator;
    }

    public abstract void setProduct(@Nullable PaymentItem product);

    @Nullable
    public PaymentItem getProduct() {
        return mProduct;
    }

    @NonNull
    public static BillingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BillingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates billing_item into root, attaching it only if attachToRoot is true, and builds
        // the binding for the result.
        return ViewDataBinding.<BillingItemBinding>inflateInternal(inflater, R.layout.billing_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BillingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BillingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // With no parent, the root's layout_ attributes are not turned into layout params until
        // the view is added somewhere.
        return ViewDataBinding.<BillingItemBinding>inflateInternal(inflater, R.layout.billing_item, null, false, bindingComponent);
    }

    @NonNull
    public static BillingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BillingItemBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view must come from billing_item, since the binding is looked up by that layout id
        // and the result is cast.
        return (BillingItemBinding)bind(bindingComponent, view, R.layout.billing_item);
    }
}

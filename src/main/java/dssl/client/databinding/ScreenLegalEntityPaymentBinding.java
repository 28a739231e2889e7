/*
 * Declares the binding for the legal-entity payment screen, whose root is a ViewFlipper. It
 * carries the same three bindable values as the details binding: account details, account number
 * and account date. The setters are abstract and the getters return the last stored value. The
 * static inflate and bind methods target the screen_legal_entity_payment layout and use the
 * default binding component when none is given.
 */
package dssl.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dssl.client.R;
import dssl.client.billing.legals.AccountDetails;

public abstract class ScreenLegalEntityPaymentBinding extends ViewDataBinding {

    /**
     * This is the layout's root view. The binding never changes which child is displayed; that is
     * left to callers holding this handle.
     */
    @NonNull
    public final ViewFlipper paymentFlipper;
    @Bindable
    protected AccountDetails mDetails;
    @Bindable
    protected String mAccountNumber;
    @Bindable
    protected String mAccountDate;

    protected ScreenLegalEntityPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ViewFlipper paymentFlipper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.paymentFlipper = paymentFlipper;
    }

    /**
     * The implementation does not draw this value itself; it forwards it to the embedded details
     * binding on its next pass.
     */
    public abstract void setDetails(@Nullable AccountDetails details);

    @Nullable
    public AccountDetails getDetails() {
        return mDetails;
    }

    public abstract void setAccountNumber(@Nullable String accountNumber);

    @Nullable
    public String getAccountNumber() {
        return mAccountNumber;
    }

    public abstract void setAccountDate(@Nullable String accountDate);

    @Nullable
    public String getAccountDate() {
        return mAccountDate;
    }

    @NonNull
    public static ScreenLegalEntityPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScreenLegalEntityPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ScreenLegalEntityPaymentBinding>inflateInternal(inflater, R.layout.screen_legal_entity_payment, root, attachToRoot, bindingComponent);
    }

    /**
     * No parent is used, so the returned root is detached.
     */
    @NonNull
    public static ScreenLegalEntityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScreenLegalEntityPaymentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ScreenLegalEntityPaymentBinding>inflateInternal(inflater, R.layout.screen_legal_entity_payment, null, false, bindingComponent);
    }

    @NonNull
    public static ScreenLegalEntityPaymentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScreenLegalEntityPaymentBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast assumes the view came from screen_legal_entity_payment.
        return (ScreenLegalEntityPaymentBinding)bind(bindingComponent, view, R.layout.screen_legal_entity_payment);
    }
}

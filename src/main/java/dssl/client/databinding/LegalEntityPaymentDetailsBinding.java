/*
 * Declares the binding for the legal-entity payment details layout. It exposes public handles to
 * its nine views and three bindable values: an account's details, an account number and an account
 * date. The setters are abstract, so the implementing class can mark what changed and schedule a
 * rebind; the getters just return the last stored value. The static inflate and bind methods
 * create or attach a binding for that one layout resource, and the shorter overloads fill in the
 * default binding component.
 */
package dssl.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dssl.client.R;
import dssl.client.billing.legals.AccountDetails;
import dssl.client.widgets.TitleTextItemView;

public abstract class LegalEntityPaymentDetailsBinding extends ViewDataBinding {

    @NonNull
    public final TitleTextItemView bankName;
    @NonNull
    public final TitleTextItemView bic;
    @NonNull
    public final TextView copyPaymentReference;
    @NonNull
    public final TitleTextItemView correspondentAccount;
    @NonNull
    public final Flow flow;
    @NonNull
    public final TitleTextItemView inn;
    @NonNull
    public final TitleTextItemView operatingAccount;
    @NonNull
    public final ConstraintLayout paymentDetailsLayout;
    @NonNull
    public final TitleTextItemView paymentReference;
    @NonNull
    public final TitleTextItemView recipient;
    @Bindable
    protected AccountDetails mDetails;
    @Bindable
    protected String mAccountNumber;
    @Bindable
    protected String mAccountDate;

    /**
     * Receives views that the implementing class has already located. _localFieldCount is the
     * number of observable fields the binding tracks, which is zero in the implementation shown.
     */
    protected LegalEntityPaymentDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TitleTextItemView bankName, TitleTextItemView bic, TextView copyPaymentReference,
        TitleTextItemView correspondentAccount, Flow flow, TitleTextItemView inn,
        TitleTextItemView operatingAccount, ConstraintLayout paymentDetailsLayout,
        TitleTextItemView paymentReference, TitleTextItemView recipient) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bankName = bankName;
        this.bic = bic;
        this.copyPaymentReference = copyPaymentReference;
        this.correspondentAccount = correspondentAccount;
        this.flow = flow;
        this.inn = inn;
        this.operatingAccount = operatingAccount;
        this.paymentDetailsLayout = paymentDetailsLayout;
        this.paymentReference = paymentReference;
        this.recipient = recipient;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind; the views do not change
     * until bindings execute.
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

    /**
     * When attachToRoot is true, the inflated tree is added to root; when it is false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static LegalEntityPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LegalEntityPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<LegalEntityPaymentDetailsBinding>inflateInternal(inflater, R.layout.legal_entity_payment_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LegalEntityPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and false, so the returned view is detached and gets no parent layout
     * parameters.
     */
    @NonNull
    @Deprecated
    public static LegalEntityPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<LegalEntityPaymentDetailsBinding>inflateInternal(inflater, R.layout.legal_entity_payment_details, null, false, bindingComponent);
    }

    /**
     * Attaches to a view that is already inflated. The cast assumes that view was inflated from
     * legal_entity_payment_details.
     */
    @NonNull
    public static LegalEntityPaymentDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LegalEntityPaymentDetailsBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (LegalEntityPaymentDetailsBinding)bind(bindingComponent, view, R.layout.legal_entity_payment_details);
    }
}

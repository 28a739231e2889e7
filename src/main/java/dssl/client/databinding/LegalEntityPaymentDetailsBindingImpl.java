/*
 * Fills a payment-details screen from three inputs: six labelled rows come from an AccountDetails
 * object, and a payment-reference row is formatted from the account number and date. Each setter
 * stores its value, sets its own dirty bit and requests a rebind. executeBindings snapshots and
 * clears the bits under the lock, then updates only the rows whose inputs changed. invalidateAll
 * sets a dedicated bit that every row group treats as changed, and the constructor uses it to
 * force the first full bind.
 */
package dssl.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dssl.client.R;
import dssl.client.billing.legals.AccountDetails;
import dssl.client.widgets.TitleTextItemView;

public class LegalEntityPaymentDetailsBindingImpl extends LegalEntityPaymentDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These three views carry ids but no bound expressions, so they are located by id into
        // slots 8 to 10, after the root and the seven bound rows.
        sViewsWithIds.put(R.id.paymentDetailsLayout, 8);
        sViewsWithIds.put(R.id.flow, 9);
        sViewsWithIds.put(R.id.copyPaymentReference, 10);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public LegalEntityPaymentDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LegalEntityPaymentDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the layout, not the constructor's parameter order; for example,
        // operatingAccount is slot 4, inn is slot 5 and recipient is slot 6.
        super(bindingComponent, root, 0
            , (TitleTextItemView) bindings[1]
            , (TitleTextItemView) bindings[2]
            , (TextView) bindings[10]
            , (TitleTextItemView) bindings[3]
            , (Flow) bindings[9]
            , (TitleTextItemView) bindings[5]
            , (TitleTextItemView) bindings[4]
            , (ConstraintLayout) bindings[8]
            , (TitleTextItemView) bindings[7]
            , (TitleTextItemView) bindings[6]
            );
        // Tags are cleared only on the root and the seven bound rows; the views found by id in
        // slots 8 to 10 are left alone.
        this.bankName.setTag(null);
        this.bic.setTag(null);
        this.correspondentAccount.setTag(null);
        this.inn.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.operatingAccount.setTag(null);
        this.paymentReference.setTag(null);
        this.recipient.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending variable bits with the invalidate bit alone. Both masks in
                // executeBindings include that bit, so every row is redrawn.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setDetails((dssl.client.billing.legals.AccountDetails) variable);
        }
        else if (2 == variableId) {
            setAccountDate((String) variable);
        }
        else if (4 == variableId) {
            setAccountNumber((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetails(@Nullable AccountDetails Details) {
        this.mDetails = Details;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings holds while it takes and
            // clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAccountDate(@Nullable String AccountDate) {
        this.mAccountDate = AccountDate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setAccountNumber(@Nullable String AccountNumber) {
        this.mAccountNumber = AccountNumber;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared here, a setter that runs after this point starts a new
            // pass rather than being absorbed into this one.
            mDirtyFlags = 0;
        }
        dssl.client.billing.legals.AccountDetails details = mDetails;
        java.lang.String accountDate = mAccountDate;
        java.lang.String innStringBillingProfileInnPaymentDetailsGetInn = null;
        java.lang.String correspondentAccountStringBillingProfileCorrespondentAccountPaymentDetailsGetCorrespondentAccount = null;
        java.lang.String recipientStringBillingProfileRecipientPaymentDetailsGetCompanyName = null;
        java.lang.String bankNameStringBillingProfileBankNamePaymentDetailsGetBankName = null;
        java.lang.String accountNumber = mAccountNumber;
        java.lang.String paymentReferenceStringFormatPaymentDetailsPaymentReferenceAccountNumberAccountDate = null;
        java.lang.String operatingAccountStringBillingProfileOperatingAccountPaymentDetailsGetOperatingAccount = null;
        java.lang.String bicStringBillingProfileBicPaymentDetailsGetBic = null;

        if ((dirtyFlags & 0x9L) != 0) {



                // With null details, the six strings stay null and all six rows are set to null
                // text.
                if (details != null) {
                    // read details.getInn()
                    innStringBillingProfileInnPaymentDetailsGetInn = details.getInn();
                    // read details.getCorrespondentAccount()
                    correspondentAccountStringBillingProfileCorrespondentAccountPaymentDetailsGetCorrespondentAccount = details.getCorrespondentAccount();
                    // read details.getCompanyName()
                    recipientStringBillingProfileRecipientPaymentDetailsGetCompanyName = details.getCompanyName();
                    // read details.getBankName()
                    bankNameStringBillingProfileBankNamePaymentDetailsGetBankName = details.getBankName();
                    // read details.getOperatingAccount()
                    operatingAccountStringBillingProfileOperatingAccountPaymentDetailsGetOperatingAccount = details.getOperatingAccount();
                    // read details.getBic()
                    bicStringBillingProfileBicPaymentDetailsGetBic = details.getBic();
                }
        }
        // 0xe covers account date (0x2), account number (0x4) and invalidate (0x8). Example:
        // setAccountDate alone leaves 0x2, which passes this check but fails 0x9, so only the
        // reference is reformatted and the bank rows keep their text.
        if ((dirtyFlags & 0xeL) != 0) {



                // read paymentReference.getResources().getString(R.string.payment_reference, accountNumber, accountDate)
                paymentReferenceStringFormatPaymentDetailsPaymentReferenceAccountNumberAccountDate = paymentReference.getResources().getString(R.string.payment_reference, accountNumber, accountDate);
        }
        // The details strings are written only under the same 0x9 condition that read them, so
        // each row is set at most once per pass.
        if ((dirtyFlags & 0x9L) != 0) {

            this.bankName.setText(bankNameStringBillingProfileBankNamePaymentDetailsGetBankName);
            this.bic.setText(bicStringBillingProfileBicPaymentDetailsGetBic);
            this.correspondentAccount.setText(correspondentAccountStringBillingProfileCorrespondentAccountPaymentDetailsGetCorrespondentAccount);
            this.inn.setText(innStringBillingProfileInnPaymentDetailsGetInn);
            this.operatingAccount.setText(operatingAccountStringBillingProfileOperatingAccountPaymentDetailsGetOperatingAccount);
            this.recipient.setText(recipientStringBillingProfileRecipientPaymentDetailsGetCompanyName);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The text is the payment_reference string resource, read through this view's
            // resources, with account number and account date as its formatting arguments; either
            // argument may be null.
            this.paymentReference.setText(paymentReferenceStringFormatPaymentDetailsPaymentReferenceAccountNumberAccountDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): details
        flag 1 (0x2L): accountDate
        flag 2 (0x4L): accountNumber
        flag 3 (0x8L): null
    flag mapping end*/
}

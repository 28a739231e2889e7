/*
 * Drives the legal-entity payment screen by relaying its three values to the binding of the
 * included details layout. Setters record a dirty bit and request a rebind. executeBindings passes
 * each changed value to the nested binding, then runs the nested binding's pass immediately, so
 * both levels update together. invalidateAll, pending-binding checks and the lifecycle owner are
 * all passed on to the nested binding as well.
 */
package dssl.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dssl.client.R;
import dssl.client.billing.legals.AccountDetails;

public class ScreenLegalEntityPaymentBindingImpl extends ScreenLegalEntityPaymentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are two binding slots: the root flipper at 0 and the included details layout's
        // binding at 1. The include sits directly under the root view.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0
            , new String[] {"legal_entity_payment_details"}
            , new int[] {1}
            , new int[] {R.layout.legal_entity_payment_details});
        sViewsWithIds = null;
    }
    @NonNull
    private final dssl.client.databinding.LegalEntityPaymentDetailsBinding mboundView0;

    public ScreenLegalEntityPaymentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ScreenLegalEntityPaymentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ViewFlipper) bindings[0]
            );
        this.mboundView0 = (dssl.client.databinding.LegalEntityPaymentDetailsBinding) bindings[1];
        // Registering the nested binding routes its rebind requests through this binding.
        setContainedBinding(this.mboundView0);
        this.paymentFlipper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Also marks the nested binding fully dirty, so its next pass rewrites every row.
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while the nested binding still has work, even if this
        // binding's own flags are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the nested binding observes with the same lifecycle owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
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
            mDirtyFlags = 0;
        }
        dssl.client.billing.legals.AccountDetails details = mDetails;
        java.lang.String accountDate = mAccountDate;
        java.lang.String accountNumber = mAccountNumber;

        // 0xc is account number (0x4) or invalidate (0x8). For example, setAccountNumber alone
        // gives 0x4, so only this forward runs, and the nested binding then reformats just its
        // payment reference.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView0.setAccountNumber(accountNumber);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.mboundView0.setAccountDate(accountDate);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Forwarding through the nested setters sets the nested dirty bits, which the call
            // below then consumes.
            this.mboundView0.setDetails(details);
        }
        // Runs the nested pass synchronously, after all the forwards, so it sees every new value
        // in a single pass.
        executeBindingsOn(mboundView0);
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

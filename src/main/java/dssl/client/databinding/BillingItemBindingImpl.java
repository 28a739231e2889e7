/*
 * Binds one PaymentItem to a card layout by copying its title, subtitle and price into three text
 * views. Setting the product or calling invalidateAll only records a dirty bit and requests a
 * rebind. executeBindings later takes the bits under the object lock, clears them and rewrites the
 * texts. The separator view is kept as a handle but is never bound.
 */
package dssl.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dssl.client.R;

public class BillingItemBindingImpl extends BillingItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The separator has an id, so it is located by id into slot 4; mapBindings fills the root
        // card at slot 0 and the text views at slots 1 to 3.
        sViewsWithIds.put(R.id.separator, 4);
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public BillingItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private BillingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[4]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.billingItemPrice.setTag(null);
        this.billingItemSubtitle.setTag(null);
        this.billingItemTitle.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending product bit is replaced by the
                // invalidate bit. The 0x3 mask below still treats that bit as a full rebind.
                mDirtyFlags = 0x2L;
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
        if (1 == variableId) {
            setProduct((dssl.client.billing.PaymentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable dssl.client.billing.PaymentItem Product) {
        this.mProduct = Product;
        synchronized(this) {
            // The bit is set under the lock because executeBindings reads and resets the flags
            // under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // The flags are snapshotted and then reset, so a setter that runs during this pass
            // sets a new bit and schedules another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String productPriceString = null;
        dssl.client.billing.PaymentItem product = mProduct;
        java.lang.String productSubtitleString = null;
        java.lang.String productTitleString = null;

        // Example: after setProduct the flags are 0x1, and 0x1 & 0x3 is nonzero, so all three
        // texts are rewritten. A null product rewrites them with null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (product != null) {
                    // read product.title
                    productTitleString = product.title;
                    // read product.price
                    productPriceString = product.price;
                    // read product.subtitle
                    productSubtitleString = product.subtitle;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.billingItemPrice, productPriceString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.billingItemSubtitle, productSubtitleString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.billingItemTitle, productTitleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): product
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Maps layout resource ids and root-view tags to binding classes for three layouts. getDataBinder
 * turns the platform layout id into a small local code through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * checks that the view's tag equals the expected "layout/<name>_0" string and builds the matching
 * binding. getLayoutId goes the other way, from tag to layout id. convertBrIdToString turns BR ids
 * into property names, and collectDependencies returns the library's base adapters mapper
 * alongside this one.
 */
package dssl.client;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dssl.client.databinding.BillingItemBindingImpl;
import dssl.client.databinding.LegalEntityPaymentDetailsBindingImpl;
import dssl.client.databinding.ScreenLegalEntityPaymentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not one of these three.
   */
  private static final int LAYOUT_BILLINGITEM = 1;

  private static final int LAYOUT_LEGALENTITYPAYMENTDETAILS = 2;

  private static final int LAYOUT_SCREENLEGALENTITYPAYMENT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.billing_item, LAYOUT_BILLINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.legal_entity_payment_details, LAYOUT_LEGALENTITYPAYMENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.screen_legal_entity_payment, LAYOUT_SCREENLEGALENTITYPAYMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id gives 0 here and falls through to return null without reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.billing_item maps to 1, and the tag must then equal
      // "layout/billing_item_0" or an IllegalArgumentException is thrown.
      switch(localizedLayoutId) {
        case  LAYOUT_BILLINGITEM: {
          if ("layout/billing_item_0".equals(tag)) {
            return new BillingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for billing_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LEGALENTITYPAYMENTDETAILS: {
          if ("layout/legal_entity_payment_details_0".equals(tag)) {
            return new LegalEntityPaymentDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for legal_entity_payment_details is invalid. Received: " + tag);
        }
        case  LAYOUT_SCREENLEGALENTITYPAYMENT: {
          if ("layout/screen_legal_entity_payment_0".equals(tag)) {
            return new ScreenLegalEntityPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for screen_legal_entity_payment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only views[0] is checked for a null tag; on every other path, known layout or not, the
    // method returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unknown tag, which becomes 0 rather than a
    // NullPointerException on unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 4 return null, because SparseArray.get yields null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "product");
      sKeys.put(2, "accountDate");
      sKeys.put(3, "details");
      sKeys.put(4, "accountNumber");
    }
  }

  /**
   * Keys must equal the tag strings checked in getDataBinder, so that getLayoutId and
   * getDataBinder agree on each layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/billing_item_0", R.layout.billing_item);
      sKeys.put("layout/legal_entity_payment_details_0", R.layout.legal_entity_payment_details);
      sKeys.put("layout/screen_legal_entity_payment_0", R.layout.screen_legal_entity_payment);
    }
  }
}

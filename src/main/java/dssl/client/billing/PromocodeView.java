/*
 * Wraps a promo-code entry row, a text field that upper-cases what is typed plus an apply button,
 * inside a FrameLayout. Callers attach a click listener and read or clear the code. All three
 * public methods depend on the children that the constructor inflates, which happens only outside
 * edit mode.
 */
package dssl.client.billing;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import dssl.client.R;

public class PromocodeView extends FrameLayout {
    private EditText promoEdit;
    private ImageButton promoButton;

    public PromocodeView(Context context) {
        this(context, null);
    }

    public PromocodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromocodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor nothing is inflated, and both fields stay null.
        if (!isInEditMode()) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With this view as root, the inflater attaches the layout here and returns this same
            // view, so v is this.
            final PromocodeView v = (PromocodeView) inflater.inflate(R.layout.promocode_view, this);
            promoEdit = v.findViewById(R.id.promo_code_edit);
            // Replaces any existing filters, so letters are stored upper-cased as they are
            // entered.
            promoEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps()});
            promoButton = v.findViewById(R.id.promo_code_button);
        }
    }

    public void setOnApplyClickListener(View.OnClickListener listener) {
        promoButton.setOnClickListener(listener);
    }

    public String getPromoCode() {
        return promoEdit.getText().toString();
    }

    public void clearPromoCode() {
        promoEdit.getText().clear();
    }

}

// Stand-in for androidx.databinding:adapters (TextViewBindingAdapter): the android:text adapter
// the generated bindings call.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // An unchanged text is not set again, so the cursor and selection stay where they are.
        if (TextUtils.equals(view.getText(), text)) {
            return;
        }
        view.setText(text);
    }
}

// Stand-in for androidx.constraintlayout.helper.widget.Flow (constraintlayout 2.x): the served
// 2.x resources do not pass this build's aapt, so 1.1.3 is used and Flow is only a plain helper
// that keeps its referenced views where the layout puts them.
package androidx.constraintlayout.helper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintHelper;

public class Flow extends ConstraintHelper {
    public Flow(Context context) {
        super(context);
    }

    public Flow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Flow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for materialbanner (com.sergivonavi.materialbanner.Banner), not served by the registry:
// a bar with a message and one action button, hidden until show().
package com.sergivonavi.materialbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Banner extends LinearLayout {
    private final TextView message;
    private final Button action;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        message = new TextView(context);
        action = new Button(context);
        action.setVisibility(GONE);
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(action);
        setVisibility(GONE);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }

    /** Shows an action button with this text; a null listener hides it. */
    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setOnClickListener(listener);
        action.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /** Shown means show() was called last, whether or not the banner is on screen yet. */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }
}

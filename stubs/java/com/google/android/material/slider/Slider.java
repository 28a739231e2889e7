// Stand-in for com.google.android.material.slider.Slider (Material 1.2+; the build uses Material 1.1.0,
// which has none): a plain SeekBar in its place.
package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar {
    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the UI widget SDK's HwTextView: a plain TextView that can shrink its text to fit.
package com.huawei.uikit.hwtextview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the largest text size (in unit) that setAutoTextInfo shrinks from. */
    public void setAutoTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Shrinks the text to fit between maxSize and minSize (both in unit), in steps of one unit. */
    public void h(int maxSize, int minSize, int unit) {
        setTextSize(unit, maxSize);
        AutoTextSizer.apply(this, minSize, 1, unit);
    }

    /** Shrinks the text to fit, down to minSize in steps of step (both in unit), from the current size. */
    public void setAutoTextInfo(int minSize, int step, int unit) {
        AutoTextSizer.apply(this, minSize, step, unit);
    }
}

// Stand-in for the UI widget SDK's HwButton: a plain Button that can shrink its text to fit.
package com.huawei.uikit.hwbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.uikit.hwtextview.widget.AutoTextSizer;

public class HwButton extends Button {
    public HwButton(Context context) {
        super(context);
    }

    public HwButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the largest text size (in unit) that setAutoTextInfo shrinks from. */
    public void setAutoTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Shrinks the text to fit, down to minSize in steps of step (both in unit), from the current size. */
    public void setAutoTextInfo(int minSize, int step, int unit) {
        AutoTextSizer.apply(this, minSize, step, unit);
    }
}

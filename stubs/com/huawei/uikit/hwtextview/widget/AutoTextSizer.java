// Part of the stand-in for the UI widget SDK's text views: lets a TextView shrink its text to fit
// its width, from its current size down to a minimum size in steps.
package com.huawei.uikit.hwtextview.widget;

import android.util.TypedValue;
import android.widget.TextView;

public final class AutoTextSizer {
    private AutoTextSizer() {
    }

    /** Sizes are in the given TypedValue unit; a minimum not below the current size turns it off. */
    public static void apply(TextView view, float minSize, float step, int unit) {
        float min = TypedValue.applyDimension(unit, minSize, view.getResources().getDisplayMetrics());
        float stepPx = Math.max(1f, TypedValue.applyDimension(unit, step, view.getResources().getDisplayMetrics()));
        int max = (int) view.getTextSize();
        if ((int) min < 1 || (int) min >= max) {
            view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            return;
        }
        view.setAutoSizeTextTypeUniformWithConfiguration((int) min, max, (int) stepPx, TypedValue.COMPLEX_UNIT_PX);
    }
}

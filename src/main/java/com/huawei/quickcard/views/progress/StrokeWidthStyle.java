/*
 * Parses a "strokeWidth" value written in dp and sets it on the progress view as whole pixels for
 * the view's context.
 */
package com.huawei.quickcard.views.progress;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ViewUtils;

/**
 * process stroke_width
 *
 */
public class StrokeWidthStyle extends AbstractProcessor<HorizontalProgressView> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        // -1 marks a missing width and is also parseFloat's default. Only a String ending in "dp"
        // can replace it: "4dp" strips to "4" and parses to 4, while "4" or "4px" stay -1.
        float strokeWidth = -1;
        if (value instanceof String) {
            final String valueStr = (String) value;
            if (valueStr.endsWith("dp")) {
                String strokeWidthString = valueStr.substring(0, valueStr.length() - 2);
                strokeWidth = ViewUtils.parseFloat(strokeWidthString, -1);
            }
        }
        return new QuickCardValue.DpValue(strokeWidth);
    }

    @Override
    public void setProperty(@NonNull HorizontalProgressView view, String name, QuickCardValue value) {
        // The stored dp value, including a -1 marker, goes through dip2IntPx with the view's
        // context before reaching setStrokeWidth.
        view.setStrokeWidth(ViewUtils.dip2IntPx(view.getContext(), value.getDp()));
    }
}

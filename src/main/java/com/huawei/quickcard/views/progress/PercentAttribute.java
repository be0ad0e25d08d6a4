/*
 * Turns a "percent" value into an integer and sets it as the progress view's percent.
 */
package com.huawei.quickcard.views.progress;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * Percent attribute processor
 *
 */
public class PercentAttribute extends AbstractProcessor<HorizontalProgressView> {
    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        // Numbers are truncated toward zero by intValue, so 42.9 becomes 42. Strings must be plain
        // integers: "42" gives 42, but "42.5" or "42%" throw NumberFormatException and give 0.
        // Null and any other type also give 0.
        if (value instanceof Number) {
            return new QuickCardValue.NumberValue(((Number) value).intValue());
        } else if (value instanceof String) {
            try {
                return new QuickCardValue.NumberValue(Integer.parseInt((String) value));
            } catch (NumberFormatException e) {
                return new QuickCardValue.NumberValue(0);
            }
        } else {
            return new QuickCardValue.NumberValue(0);
        }
    }

    @Override
    public void setProperty(@NonNull HorizontalProgressView view, String name, QuickCardValue value) {
        view.setPercent(value.getNumber().intValue());
    }
}

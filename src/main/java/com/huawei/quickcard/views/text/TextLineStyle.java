/*
 * Applies the maximum-lines style. It parses the value to an int, using -1 when there is none,
 * then sets that limit on the TextView or lifts the limit.
 */
package com.huawei.quickcard.views.text;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * process the maximum number of text lines
 *
 */
public class TextLineStyle extends AbstractProcessor<TextView> {
    /**
     * A value of 0 or below, or one that is not a number, leaves the lines unlimited.
     */
    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        // Non-integer numbers are truncated, so 2.7 gives 2 lines.
        if (value instanceof Number) {
            return new QuickCardValue.NumberValue(((Number) value).intValue());
        }
        if (value instanceof String) {
            try {
                return new QuickCardValue.NumberValue(Integer.parseInt(((String) value).trim()));
            } catch (NumberFormatException e) {
                // Text such as "2.5" or "two" fails integer parsing and becomes unlimited.
                return new QuickCardValue.NumberValue(-1);
            }
        }
        return new QuickCardValue.NumberValue(-1);
    }

    @Override
    public void setProperty(@NonNull TextView view, String name, QuickCardValue value) {
        Number number = value.getNumber();
        // A value holding no number is treated like -1.
        int lines = number != null ? number.intValue() : -1;
        // With 3, the view shows at most 3 lines. With 0 or -1, Integer.MAX_VALUE removes the
        // limit.
        view.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
    }
}

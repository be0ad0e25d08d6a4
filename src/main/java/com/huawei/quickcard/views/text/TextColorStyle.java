/*
 * Parses a text color with a lazily resolved default and applies it to a TextView. Whenever the
 * parsed value carries no number, the view falls back to that default.
 */
package com.huawei.quickcard.views.text;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

/**
 * process the font color
 *
 */
public class TextColorStyle extends AbstractProcessor<TextView> {

    private static final String DEFAULT_TEXT_COLOR = "#8a000000";

    /**
     * Resolved default, cached in a static field shared by every instance. It stays null until
     * getDefaultColor first runs, then is reused.
     */
    private static Integer defaultColor;

    private static int getDefaultColor() {
        if (defaultColor == null) {
            defaultColor = QAResourceUtils.getColor(DEFAULT_TEXT_COLOR);
        }
        return defaultColor;
    }

    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        return ParserHelper.parseToColor(value, getDefaultColor());
    }

    @Override
    public void setProperty(@NonNull TextView view, String name, QuickCardValue value) {
        // A null number falls back to the default color instead of calling intValue on null.
        final Number number = value.getNumber();
        if (number != null) {
            view.setTextColor(number.intValue());
        } else {
            view.setTextColor(getDefaultColor());
        }
    }
}

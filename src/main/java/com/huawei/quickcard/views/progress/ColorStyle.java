/*
 * Parses a horizontal progress bar's "color" value into a color number, using a fixed fallback,
 * and applies it to the HorizontalProgressView as its color.
 */
package com.huawei.quickcard.views.progress;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * process color
 *
 */
public class ColorStyle extends AbstractProcessor<HorizontalProgressView> {
    /**
     * Fallback color passed to ParserHelper.parseToColor.
     */
    private static final int DEFAULT_COLOR = 0xFF33B4FF;

    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        return ParserHelper.parseToColor(value, DEFAULT_COLOR);
    }

    @Override
    public void setProperty(@NonNull HorizontalProgressView view, String name, QuickCardValue value) {
        // Reads the parsed color back as a number and narrows it to an int for the view.
        view.setColor(value.getNumber().intValue());
    }
}

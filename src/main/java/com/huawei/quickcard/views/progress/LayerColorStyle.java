/*
 * Parses a horizontal progress bar's "layerColor" value into a color number, using a fixed
 * fallback, and applies it to the view's layer color, in the same way ColorStyle handles "color".
 */
package com.huawei.quickcard.views.progress;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.processor.AbstractProcessor;
import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * process layer_color
 *
 */
public class LayerColorStyle extends AbstractProcessor<HorizontalProgressView> {
    /**
     * Fallback color passed to ParserHelper.parseToColor.
     */
    private static final int DEFAULT_LAYER_COLOR = 0xFFf0f0f0;

    @NonNull
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        return ParserHelper.parseToColor(value, DEFAULT_LAYER_COLOR);
    }

    @Override
    public void setProperty(@NonNull HorizontalProgressView view, String name, QuickCardValue value) {
        view.setLayerColor(value.getNumber().intValue());
    }
}

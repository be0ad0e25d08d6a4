package com.huawei.fastapp.textlayoutbuilder.util;

import android.text.Layout;

/**
 * LayoutMeasureUtil
 */
public class LayoutMeasureUtil {

    /**
     * getLayoutHeight
     *
     * @param layout layout
     * @return the layout height, or 0 if the layout is null
     */
    public static int getLayoutHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }
        return layout.getHeight();
    }

    /**
     * getMaxLineRight
     *
     * @param layout layout
     * @return the largest line right edge, or 0 if the layout is null or has no lines
     */
    public static int getMaxLineRight(Layout layout) {
        if (layout == null) {
            return 0;
        }
        // Starting at 0 makes an empty layout return 0, and the result is never below 0.
        int maxLineRight = 0;
        final int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; ++i) {
            // Fractional edges are truncated toward zero, so 99.7 counts as 99.
            maxLineRight = Math.max(maxLineRight, (int) layout.getLineRight(i));
        }
        return maxLineRight;
    }

    /**
     * getMinLineLeft
     *
     * @param layout layout
     * @return the smallest line left edge, or 0 if the layout is null or has no lines
     */
    public static int getMinLineLeft(Layout layout) {
        // Without the empty check the method would return Integer.MAX_VALUE.
        if (layout == null || layout.getLineCount() == 0) {
            return 0;
        }
        int minLineLeft = Integer.MAX_VALUE;
        for (int i = 0; i < layout.getLineCount(); ++i) {
            // Truncated toward zero, so -3.5 becomes -3 and 12.9 becomes 12.
            minLineLeft = Math.min(minLineLeft, (int) layout.getLineLeft(i));
        }
        return minLineLeft;
    }
}

/*
 * Lets text lines take a fixed height by widening or shrinking each line's font metrics evenly
 * above and below the glyphs. The height is set once in the constructor and is a pixel value,
 * since it is compared directly with font metric values.
 */
package com.huawei.fastapp.api.view.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * 行距
 */
public class FastLineHeightSpan implements LineHeightSpan {
    private final int lineHeight;

    /**
     * constructor
     *
     * @param lineHeight lineHeight
     */
    public FastLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fontMetricsInt) {
        // The glyph height before adjustment is descent minus ascent, because ascent is negative
        // above the baseline.
        int actualHeight = fontMetricsInt.descent - fontMetricsInt.ascent;

        // Half of the gap goes to each side. For example, a target of 60 with ascent -20 and
        // descent 10 gives a height of 30 and an offset of 15, so the new ascent is -35 and the
        // new descent is 25. An odd gap loses one pixel to integer division, and a target below
        // the glyph height gives a negative offset, which shrinks the line.
        int offset = (this.lineHeight - actualHeight) / 2;
        fontMetricsInt.top = fontMetricsInt.top - offset;
        fontMetricsInt.ascent -= offset;
        fontMetricsInt.descent += offset;
        fontMetricsInt.bottom += offset;
    }
}

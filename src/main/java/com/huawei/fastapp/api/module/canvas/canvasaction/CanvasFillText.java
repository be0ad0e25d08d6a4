/*
 * Draws text at (x, y) with the fill paint. The y position is first shifted by a baseline mode
 * read from drawHolder.miterLimit. Text wider than maxWidth is squeezed horizontally, and the
 * horizontal scale is reset to 1 after drawing.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Paint;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CanvasUtil;

/**
 * js原语filltext具体实现
 */
public class CanvasFillText extends BaseCanvasAction {
    private final String text;
    private final float x;
    private final float y;
    private final float maxWidth;

    public CanvasFillText(String text, float x, float y, float maxWidth) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.maxWidth = maxWidth;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        float tempX = x;
        float tempY = y;
        Paint.FontMetrics fontMetrics = drawHolder.fillPaint.getFontMetrics();
        // The switch keys on miterLimit as a baseline code; values without a case leave y
        // unchanged.
        switch (drawHolder.miterLimit) {
            case 1: // top
                // ascent is negative, so subtracting it moves the text down. For example, an
                // ascent of -20 gives y + 20, which puts the top of the text at y.
                tempY -= fontMetrics.ascent;
                break;
            case 2: // bottom
                tempY -= fontMetrics.bottom;
                break;
            case 3: // middle
                tempY = tempY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                break;
            case 6: // hanging
                tempY -= (fontMetrics.ascent + fontMetrics.descent);
                break;
            case 7: // alphabetic
                tempY -= fontMetrics.descent;
                break;
            default:
                break;
        }

        // A maxWidth of zero or less draws nothing and only resets the scale.
        if (maxWidth <= 0) {
            drawHolder.fillPaint.setTextScaleX(1.0F);
            return;
        }

        // Float.MIN_VALUE marks "no width limit", so in that case the text is drawn at full width.
        if (!CanvasUtil.isEqualFloat(maxWidth, Float.MIN_VALUE)) {
            if (!(maxWidth >= drawHolder.fillPaint.measureText(text))) {
                // For example, maxWidth 50 and a measured width of 100 give a scale of 0.5.
                drawHolder.fillPaint.setTextScaleX(maxWidth / drawHolder.fillPaint.measureText(text));
            }
        }

        drawHolder.currentCanvas.drawText(text, tempX, tempY, drawHolder.fillPaint);
        // The reset keeps the squeeze from carrying over to later text drawn with the same paint.
        drawHolder.fillPaint.setTextScaleX(1.0F);
    }
}

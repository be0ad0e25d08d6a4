/*
 * Sets the text alignment of the renderer's fill paint from an integer code.
 */
package com.tortetia.litegames;

import android.graphics.Paint;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class TextAlignStyle extends DefaultEnabledItem {
    private final int textAlign;

    public TextAlignStyle(int textAlign) {
        this.textAlign = textAlign;
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        // Code 2 centers the text and 3 right-aligns it. Code 1, and any other value, keeps LEFT.
        Paint.Align align = Paint.Align.LEFT;
        int i = this.textAlign;
        if (i != 1) {
            if (i == 2) {
                align = Paint.Align.CENTER;
            } else if (i == 3) {
                align = Paint.Align.RIGHT;
            }
        }
        renderer.fillPaint.setTextAlign(align);
    }
}

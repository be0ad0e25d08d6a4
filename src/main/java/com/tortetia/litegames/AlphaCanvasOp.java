/*
 * Sets a canvas-wide opacity and reapplies it to the current fill and stroke colours. The new
 * opacity scales the alpha byte of each colour, and the results go straight onto the two paints.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderState;

public class AlphaCanvasOp extends CanvasOperation {

    private final float alpha;

    public AlphaCanvasOp(float alpha) {
        this.alpha = alpha;
    }

    // scales the alpha channel of the color by alpha / 255
    private int applyAlpha(int color, int alpha) {
        // A global alpha of 255 or more leaves the colour unchanged, and a negative one gives a
        // fully transparent alpha byte.
        if (alpha >= 255) {
            return color;
        }
        // The unsigned shift keeps the top byte in 0..255. For example, a colour alpha of 128 with
        // a global alpha of 127 gives 128*127/255 = 63.
        int a = color >>> 24;
        a *= alpha < 0 ? 0 : alpha;
        a /= 255;
        return a << 24 | color & 0x00FFFFFF;
    }

    @Override
    public void apply(CanvasRenderState canvas) {
        // A fractional alpha is expected. For example, 0.5 gives (int) 127.5, which is 127.
        canvas.globalAlpha = (int) (255 * alpha);
        int paintFillAlpha = applyAlpha(canvas.fillColor, canvas.globalAlpha);
        int paintStrokeAlpha = applyAlpha(canvas.strokeColor, canvas.globalAlpha);
        canvas.fillPaint.setColor(paintFillAlpha);
        canvas.strokePaint.setColor(paintStrokeAlpha);
    }
}

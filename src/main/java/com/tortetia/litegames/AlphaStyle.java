/*
 * Applies a stored opacity to a canvas renderer. The float, expected in 0..1, is scaled to a
 * 0..255 global alpha, which then scales the alpha byte of both the fill and stroke colors before
 * they are set on their paints.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;

public class AlphaStyle extends DefaultEnabledItem {
    private final float alpha;

    public AlphaStyle(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Scales the top byte of argb by alpha/255 and keeps the low 24 color bits. Values of 255 or
     * more return argb unchanged, and negative values give zero alpha. For example, 0xFF336699
     * with alpha 128 gives a = 255*128/255 = 128, so the result is 0x80336699.
     */
    private int applyAlpha(int argb, int alpha) {
        if (alpha >= 255) {
            return argb;
        }
        int a = (argb >>> 24) * (alpha < 0 ? 0 : alpha) / 255;
        return (argb & 16777215) | (a << 24);
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderer) {
        renderer.globalAlpha = (int) (this.alpha * 255.0f);
        int finalFillStyle = applyAlpha(renderer.fillColor, renderer.globalAlpha);
        int strokeStyle = applyAlpha(renderer.strokeColor, renderer.globalAlpha);
        renderer.fillPaint.setColor(finalFillStyle);
        renderer.strokePaint.setColor(strokeStyle);
    }
}

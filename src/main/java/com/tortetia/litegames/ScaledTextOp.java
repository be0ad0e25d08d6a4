/*
 * Draw operation that renders text at a fixed point, squeezing it horizontally to fit maxWidth and
 * resetting the scale afterwards.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.fastapp.api.view.canvas.CanvasUtils;

public class ScaledTextOp extends DefaultEnabledItem {
    private final String text;
    private final float posX;
    private final float posY;
    private final float maxWidth;

    public ScaledTextOp(String text, float posX, float posY, float maxWidth) {
        this.text = text;
        this.posX = posX;
        this.posY = posY;
        this.maxWidth = maxWidth;
    }

    @Override
    public void render(CanvasRenderer renderer) {
        // A non-positive maxWidth only resets the scale and draws nothing.
        if (maxWidth <= 0.0f) {
            renderer.textPaint.setTextScaleX(1f);
            return;
        }
        // A maxWidth equal to Float.MIN_VALUE skips scaling and draws at natural width.
        if (!CanvasUtils.isFloatEqual(maxWidth, Float.MIN_VALUE)) {
            float textWidth = renderer.paint.measureText(text);
            // Example: maxWidth 50 over a measured width 100 gives 0.5; text that already fits, or
            // a zero width giving infinity, is drawn unscaled.
            float scale = maxWidth / textWidth;
            if (scale > 0f && scale < 1f) {
                renderer.textPaint.setTextScaleX(scale);
            }
        }
        renderer.canvas.drawText(text, posX, posY, renderer.textPaint);
        renderer.textPaint.setTextScaleX(1f);
    }

}

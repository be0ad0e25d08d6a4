/*
 * Strokes text at a point, squeezing it horizontally to fit maxWidth. On both exits the stroke
 * paint's text scale is reset to 1.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.fastapp.api.view.canvas.CanvasUtil;

public class CanvasStrokeText extends BaseCanvasAction {
    private final String text;
    private final float x;
    private final float y;
    private final float maxWidth;

    public CanvasStrokeText(String text, float x, float y, float maxWidth) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.maxWidth = maxWidth;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // A maxWidth of zero or less draws nothing.
        if (maxWidth <= 0) {
            holder.strokePaint.setTextScaleX(1);
            return;
        }
        if (!CanvasUtil.isEqualFloat(maxWidth, Float.MIN_VALUE)) {
            float textWidth = holder.fillPaint.measureText(text);
            // The width is measured with fillPaint, so maxWidth 50 over a text width of 100 gives
            // 0.5. Narrower text gives 1 or more and stays unscaled, and zero width gives
            // infinity, which is also skipped.
            float scaleX = maxWidth / textWidth;
            if (scaleX > 0 && scaleX < 1) {
                holder.strokePaint.setTextScaleX(scaleX);
            }
        }
        holder.currentCanvas.drawText(text, x, y, holder.strokePaint);

        holder.strokePaint.setTextScaleX(1);
    }
}

/*
 * Sets the stroke width on the holder's stroke paint, which affects strokes drawn after this
 * action; the fill paint is not touched.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D lineWidth
 *
 */
public class CanvasLineWidth extends BaseCanvasAction{
    private final float lineWidth;

    public CanvasLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        holder.strokePaint.setStrokeWidth(lineWidth);
    }
}

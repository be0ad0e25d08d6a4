/*
 * Extends the current path with a straight segment to (x, y) and records that end point in the
 * holder.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D lineTo
 *
 */
public class CanvasLineTo extends BaseCanvasAction{
    private final float x;
    private final float y;

    public CanvasLineTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // The chained assignments store x and y in holder.translateX/translateY as they are
        // passed, so later actions see this point.
        holder.currentPath.lineTo(holder.translateX = x, holder.translateY = y);
    }
}

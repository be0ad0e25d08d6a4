/*
 * Adds a quadratic Bézier segment from the path's current point, shaped by the control point,
 * ending at (x, y).
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D quadraticCurveTo
 *
 */
public class CanvasQuadraticCurveTo extends BaseCanvasAction{
    private final float controlX;
    private final float controlY;
    private final float x;
    private final float y;

    public CanvasQuadraticCurveTo(float controlX, float controlY, float x, float y) {
        this.controlX = controlX;
        this.controlY = controlY;
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // The end point, not the control point, becomes holder.translateX/translateY.
        holder.currentPath.quadTo(controlX, controlY, holder.translateX = x, holder.translateY = y);
    }

    @Override
    public boolean isSupported() {
        // Reports unsupported on every API level.
        return false;
    }
}

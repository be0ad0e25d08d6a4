/*
 * Rotates the current canvas by an angle given in radians.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D rotate
 *
 */
public class CanvasRotate extends BaseCanvasAction {
    private final float angle;

    public CanvasRotate(float angle) {
        this.angle = angle;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Canvas.rotate takes degrees, so π/2 becomes 90.
        float rotate = (float) (angle * 180 / Math.PI);
        holder.currentCanvas.rotate(rotate);
    }
}

/*
 * Starts a new contour in the current path at (x, y) and records that point in the holder.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * RenderAction for set CanvasRenderingContext2D moveTo
 *
 */
public class CanvasMoveTo extends BaseCanvasAction{
    private final float x;
    private final float y;

    public CanvasMoveTo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // Assigning holder.translateX/translateY inline keeps the holder's last point in step with
        // the path for later actions.
        holder.currentPath.moveTo(holder.translateX = x, holder.translateY = y);
    }
}

package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Path;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * @param x      - The x-axis coordinate of the rectangle's starting point.
 * @param y      - The y-axis coordinate of the rectangle's starting point.
 * @param width  - The rectangle's width. Positive values are to the right, and negative to the left.
 * @param height - The rectangle's height. Positive values are down, and negative are up.
 * RenderAction for set CanvasRenderingContext2D rect
 *
 */
public class CanvasRect extends BaseCanvasAction{
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public CanvasRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        // The rectangle's starting corner becomes translateX and translateY.
        float left = holder.translateX = x;
        float top = holder.translateY = y;
        // Negative sizes give right < left or bottom < top, so x 10 with width -4 gives right 6.
        float right = left + width;
        float bottom = top + height;
        // Added as a closed contour of its own, wound clockwise.
        holder.currentPath.addRect(left, top, right, bottom, Path.Direction.CW);
    }
}

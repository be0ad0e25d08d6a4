/*
 * Appends a cubic Bézier segment to the current path and records its end point as the pen
 * position.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;

/**
 * js原语Bezier具体实现
 */
public class CanvasBezierCurveTo extends BaseCanvasAction {
    private final float cp1x, cp1y, cp2x, cp2y, x, y;

    public CanvasBezierCurveTo(float cp1x, float cp1y, float cp2x, float cp2y, float x, float y) {
        this.cp1x = cp1x;
        this.cp1y = cp1y;
        this.cp2x = cp2x;
        this.cp2y = cp2y;
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(CanvasDrawHolder drawHolder) {
        // Other actions such as CanvasArcTo read translateX/translateY as the current point, so
        // they must be updated before the next action runs.
        drawHolder.translateX = x;
        drawHolder.translateY = y;
        drawHolder.currentPath.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
    }
}
